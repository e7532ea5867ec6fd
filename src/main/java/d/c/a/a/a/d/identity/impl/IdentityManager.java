package d.c.a.a.a.d.identity.impl;

import d.c.a.a.a.d.identity.Credentials;
import d.c.a.a.a.d.identity.Identity;
import d.c.a.a.a.d.identity.IdentityException;
import d.c.a.a.a.d.identity.IdentityStore;
import app.storage.PreferenceStore;
import platform.core.protocol.model.api.auth.config.ClientConfig;
import platform.core.protocol.model.api.auth.config.ClientUuid;
import platform.core.protocol.model.api.auth.config.CredentialType;
import platform.core.protocol.model.api.auth.config.Profile;
import platform.core.protocol.model.api.auth.secret.ClientSecrets;
import app.crypto.KeyConversions;
import app.crypto.EcKeys;
import app.tzdata.bytes.Block;
import app.tzdata.hex.HexCodec;
import app.codec.error.DecodingException;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.ECPrivateKey;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

/**
 * {@link IdentityStore} implementation.
 */
public final class IdentityManager implements IdentityStore {

    private final Profile   profile;

    private Identity              identity;

    public IdentityManager(final boolean isDevelopment) {
        final Profile p;
        if (isDevelopment) p = Profile.DEVELOPMENT;
        else p = Profile.PRODUCTION;

        this.profile = p;
    }

    private Identity createIdentity(final KeyPair keyPair, final ClientUuid uuid) {
        final Block rBlock =
                KeyConversions.encode(keyPair.getPublic());

        final ClientSecrets secrets =
                new ClientSecrets(rBlock);

        final ClientConfig config;
        try {
            final ClientConfig.Builder configBuilder = new ClientConfig.Builder();

            configBuilder.setCredentialType(CredentialType.PUBLIC_KEY);
            configBuilder.setProfile(profile);
            configBuilder.setUuid(uuid);

            config = configBuilder.build();
        } catch (final IllegalStateException ise) {
            throw new IllegalArgumentException("invalid UUID", ise);
        }

        final Credentials credentials = new CredentialsImpl(config, secrets);

        return new IdentityHolder(keyPair, credentials);
    }

    @Override
    public final void generate() throws IdentityException {
        final KeyPair keyPair;
        try {
            keyPair = EcKeys.generateKeyPair();
        } catch (final GeneralSecurityException gse) {
            throw new IdentityException("failed to create ECDH keypair", gse);
        }

        final ClientUuid uuid;
        try {
            final String uuidValStr = UUID.randomUUID().toString();
            if (uuidValStr == null) throw new IllegalArgumentException("'null' argument");

            final byte[] uuidVal = HexCodec.parse(uuidValStr, 16);

            uuid = new ClientUuid(Block.copyOf(uuidVal));
        } catch (final RuntimeException rte) {
            throw new IdentityException("failed to create UUID", rte);
        }

        identity = createIdentity(keyPair, uuid);
    }

    @Override
    public final void saveTo(final PreferenceStore store) throws IdentityException {
        if (identity == null) throw new IdentityException("no identity to store");

        try {
            final ClientUuid uuid = identity.getCredentials().getConfig().getUuid();
            final KeyPair keyPair = identity.getKeyPair();

            final String uuidStr = HexCodec.encode(uuid.getValue().toArray()).toLowerCase(Locale.ENGLISH);

            //--- public key

            final byte[] publicKeyVal = EcKeys.encodePublicKey(keyPair.getPublic());

            final String publicKeyStr = HexCodec.encode(publicKeyVal).toLowerCase(Locale.ENGLISH);

            Arrays.fill(publicKeyVal, (byte) 0xFF);

            //--- private key

            final PrivateKey privateKey = keyPair.getPrivate();
            if (privateKey == null) throw new IllegalArgumentException("'null' argument");

            final byte[] privateKeyVal;
            if (privateKey instanceof ECPrivateKey) {
                final ECPrivateKey epk = (ECPrivateKey) privateKey;

                final int privateKeyLength = ((epk.getParams().getCurve().getField().getFieldSize() + 7) >> 3);

                final BigInteger s = epk.getS();
                if (s == null) throw new IllegalArgumentException("unexpected ec value");

                final byte[] sB = s.toByteArray();

                final byte[] sV = new byte[privateKeyLength];

                if (sB.length <= privateKeyLength) {
                    System.arraycopy(sB, 0, sV, (privateKeyLength - sB.length), sB.length);
                } else {
                    System.arraycopy(sB, (sB.length - privateKeyLength), sV, 0, privateKeyLength);
                }

                privateKeyVal = sV;
            } else throw new IllegalArgumentException("invalid PK type: " + privateKey.getClass());

            final String privateKeyStr = HexCodec.encode(privateKeyVal).toLowerCase(Locale.ENGLISH);

            Arrays.fill(privateKeyVal, (byte) 0xFF);

            store.putValue("UUID_KEY", uuidStr);
            store.putValue("PUBLIC_KEY", publicKeyStr);
            store.putValue("PRIVATE_KEY", privateKeyStr);
        } catch (final RuntimeException e) {
            throw new IdentityException("FAILED to store identity", e);
        }
    }

    @Override
    public final void loadFrom(final PreferenceStore store) throws IdentityException {
        final String identityPrivateKey = store.getValue("PRIVATE_KEY");
        if (identityPrivateKey == null) throw new IdentityException(
                "FAILED to load identity - value not found: PRIVATE_KEY");

        final String identityPublicKey = store.getValue("PUBLIC_KEY");
        if (identityPublicKey == null) throw new IdentityException(
                "FAILED to load identity - value not found: PUBLIC_KEY");

        final String identityUuid = store.getValue("UUID_KEY");
        if (identityUuid == null) throw new IdentityException(
                "FAILED to load identity - value not found: UUID_KEY");

        final ClientUuid uuid;
        try {
            final byte[] uuidVal = parseHex(identityUuid, 16);
            uuid = new ClientUuid(Block.wrap(uuidVal));
        } catch (final RuntimeException | DecodingException e) {
            throw new IdentityException("FAILED to load identity - invalid UUID", e);
        }

        final KeyPair keyPair;
        try {
            final byte[] privateKeyVal = parseHex(identityPrivateKey, 28);

            final byte[] publicKeyVal = parseHex(identityPublicKey, 56);

            final PrivateKey privateKey = EcKeys.decodePrivateKey(privateKeyVal);
            final PublicKey publicKey = EcKeys.decodePublicKey(publicKeyVal);

            keyPair = new KeyPair(publicKey, privateKey);
        } catch (final RuntimeException | DecodingException | GeneralSecurityException e) {
            throw new IdentityException("FAILED to load identity - invalid ECDH keypair", e);
        }

        identity = createIdentity(keyPair, uuid);
    }

    @Override
    public final boolean hasIdentity() {
        return identity != null;
    }

    @Override
    public final Identity getIdentity() {
        return identity;
    }

    private static byte[] parseHex(final String string, final int length) throws DecodingException {
        if (string == null) throw new IllegalArgumentException("'null' argument");
        if (length < 0) throw new IllegalArgumentException("argument out of range (>=0)");

        try {
            final boolean bytesMayBeNegative = string.indexOf('-') >= 0;

            final byte[] bytes;
            if (bytesMayBeNegative) {
                bytes = new BigInteger(string, 16).toByteArray();
            } else {
                final String tmp = HexCodec.strip(string);

                final String hex;
                {
                    final boolean oddNumberOfChars = ((tmp.length() % 2) != 0);

                    if (oddNumberOfChars) {
                        hex = "0" + tmp;
                    } else {
                        hex = tmp;
                    }
                }

                if (hex == null) throw new IllegalArgumentException("'null' argument");
                bytes = HexCodec.decode(hex, (hex.length() / 2));
            }

            if (bytes.length < length) {
                final byte[] conv = new byte[length];

                // sign-extend negative values, zero-pad the rest
                final int fill = (bytesMayBeNegative ? 0xFF : 0);
                Arrays.fill(conv, (byte) fill);

                System.arraycopy(bytes, 0, conv, (length - bytes.length), bytes.length);

                return conv;
            } else if (bytes.length > length) {
                throw new DecodingException("got invalid hex - data too large"
                        + ", exp.: " + length
                        + ", got: " + bytes.length);
            } else {
                return bytes;
            }
        } catch (final RuntimeException rte) {
            throw new DecodingException("got invalid hex: '"
                    + string
                    + "'", rte);
        }
    }

}
