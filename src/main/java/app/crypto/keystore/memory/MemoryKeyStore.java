/*
 * Keeps keys in memory in a HashMap keyed by KeyUsage, so each usage holds at most one key and
 * putKey replaces any earlier one. The typed getters all go through getKey, which turns an absent
 * usage into a KeyLookupException. Each getter then casts the result and turns a
 * ClassCastException into a KeyLookupException that carries it as cause. Every method that takes a
 * usage rejects null with IllegalArgumentException, in some cases through getKey.
 */
package app.crypto.keystore.memory;

import core.reflect.ReflectiveValue;
import app.session.error.KeyLookupException;
import app.crypto.keystore.KeyStore;
import app.crypto.keystore.KeyUsage;

import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.SecretKey;

public final class MemoryKeyStore extends ReflectiveValue implements KeyStore {
    private final Map<KeyUsage, Key> keys;

    public MemoryKeyStore() {
        this.keys = new HashMap<>();
    }

    @Override
    public final void putKey(final KeyUsage usage, final Key key) {
        if (usage == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        if (key == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        this.keys.put(usage, key);
    }

    @Override
    public final boolean containsKey(final KeyUsage usage) {
        if (usage == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        return this.keys.containsKey(usage);
    }

    @Override
    public final PublicKey getPublicKey(final KeyUsage usage) throws KeyLookupException {
        try {
            // A key stored under this usage that is not a PublicKey, such as a SecretKey, fails
            // the cast and is reported as a lookup failure rather than as a ClassCastException.
            return (PublicKey) getKey(usage);
        } catch (final ClassCastException ex) {
            throw new KeyLookupException("unexpected key class", ex);
        }
    }

    @Override
    public final void clear() {
        this.keys.clear();
    }

    @Override
    public final boolean isPrivateKey(final KeyUsage usage) {
        if (usage == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        final Key key = this.keys.get(usage);

        // An absent usage yields false here instead of the KeyLookupException that getKey would
        // throw.
        if (key == null) {
            return false;
        }

        return PrivateKey.class.isInstance(key);
    }

    @Override
    public final PrivateKey getPrivateKey(final KeyUsage usage) throws KeyLookupException {
        try {
            return (PrivateKey) getKey(usage);
        } catch (final ClassCastException ex) {
            throw new KeyLookupException("unexpected key class", ex);
        }
    }

    @Override
    public final SecretKey getSecretKey(final KeyUsage usage) throws KeyLookupException {
        try {
            return (SecretKey) getKey(usage);
        } catch (final ClassCastException ex) {
            throw new KeyLookupException("unexpected key class", ex);
        }
    }

    @Override
    public final Key getKey(final KeyUsage usage) throws KeyLookupException {
        if (usage == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        final Key key = this.keys.get(usage);

        // The map never stores null because putKey rejects it, so null here means the usage was
        // never added or has been cleared.
        if (key == null) {
            throw new KeyLookupException("not found: " + usage);
        }

        return key;
    }
}
