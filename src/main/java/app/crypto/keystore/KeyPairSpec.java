/*
 * Immutable pair of key blocks, one for encryption and one for authentication, with a nested
 * builder to assemble it. Both the constructor and the builder setters reject null, so a built
 * instance never holds a null block. The builder starts both slots at Block.EMPTY, so build()
 * succeeds even when a setter was never called. Each build() call returns a new KeyPairSpec from
 * the builder's current fields.
 */
package app.crypto.keystore;

import core.reflect.ReflectiveValue;
import app.tzdata.bytes.Block;

public final class KeyPairSpec extends ReflectiveValue {
    protected final Block encryptionKey;
    protected final Block authenticationKey;

    public KeyPairSpec(final Block encryptionKey, final Block authenticationKey) {
        if (encryptionKey == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        if (authenticationKey == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        this.encryptionKey = encryptionKey;
        this.authenticationKey = authenticationKey;
    }

    public final Block getAuthenticationKey() {
        return this.authenticationKey;
    }

    public final Block getEncryptionKey() {
        return this.encryptionKey;
    }

    public static final class KeyPairSpecBuilder {
        private Block encryptionKey;
        private Block authenticationKey;

        /**
         * These defaults let build() pass the constructor's null checks without any setter having
         * been called.
         */
        public KeyPairSpecBuilder() {
            this.encryptionKey = Block.EMPTY;
            this.authenticationKey = Block.EMPTY;
        }

        public final KeyPairSpec build() {
            return new KeyPairSpec(this.encryptionKey, this.authenticationKey);
        }

        /**
         * Returns this builder so setters can be chained; a later call replaces the block set by
         * an earlier one.
         */
        public final KeyPairSpecBuilder withAuthenticationKey(final Block authenticationKey) {
            if (authenticationKey == null) {
                throw new IllegalArgumentException("'null' argument");
            }

            this.authenticationKey = authenticationKey;

            return this;
        }

        public final KeyPairSpecBuilder withEncryptionKey(final Block encryptionKey) {
            if (encryptionKey == null) {
                throw new IllegalArgumentException("'null' argument");
            }

            this.encryptionKey = encryptionKey;

            return this;
        }
    }
}
