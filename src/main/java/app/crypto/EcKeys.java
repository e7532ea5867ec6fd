/*
 * Generates secp224r1 elliptic-curve key pairs and converts keys on that curve to and from
 * fixed-length raw bytes. The curve comes from Bouncy Castle's named-curve table and is wrapped as
 * a Java ECParameterSpec, which the generator and the decoders hand to the platform "EC"
 * KeyPairGenerator or KeyFactory. A private key is a big-endian scalar. A public key is the affine
 * x coordinate followed by y, each padded or trimmed to the field's byte length.
 */
package app.crypto;

import app.tzdata.Preconditions;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.InvalidKeySpecException;

public final class EcKeys {
    /**
     * Each call creates a new generator seeded by a new SecureRandom.
     */
    public final static KeyPair generateKeyPair()
            throws InvalidAlgorithmParameterException, NoSuchAlgorithmException {

        final ECParameterSpec params = namedCurveSpec("secp224r1");
        final KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("EC");
        keyPairGenerator.initialize(params, new SecureRandom());

        return keyPairGenerator.generateKeyPair();
    }

    public final static PrivateKey decodePrivateKey(byte[] rawKey)
            throws NoSuchAlgorithmException, InvalidKeySpecException {

        // 28 is the byte length of a 224-bit value (224 / 8).
        Preconditions.checkByteArrayLength(rawKey, 28);

        final ECParameterSpec params = namedCurveSpec("secp224r1");
        final KeyFactory keyFactory = KeyFactory.getInstance("EC");

        if (keyFactory == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        if (rawKey == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        if (rawKey.length <= 0) {
            throw new IllegalArgumentException("array argument must not be empty");
        }

        // The leading zero byte makes BigInteger read the bytes as non-negative, so a first byte
        // of 0x80 or more is not taken as a sign. Example: {0xFF} becomes {0x00, 0xFF}, which is
        // 255 rather than -1.
        final byte[] keyInt = new byte[rawKey.length + 1];
        keyInt[0] = 0x0;
        System.arraycopy(rawKey, 0, keyInt, 1, rawKey.length);

        final BigInteger s = new BigInteger(keyInt);
        final ECPrivateKeySpec privateKeySpec = new ECPrivateKeySpec(s, params);

        return keyFactory.generatePrivate(privateKeySpec);
    }

    /**
     * Rebuilds the table entry as an ECNamedCurveSpec, which extends the JCA ECParameterSpec, from
     * its name, curve, generator and order. An empty name is rejected before the lookup.
     */
    private final static ECParameterSpec namedCurveSpec(String curveName) {
        if (curveName.length() == 0) {
            throw new IllegalArgumentException("argument has an invalid length");
        }

        final org.bouncycastle.jce.spec.ECNamedCurveParameterSpec curveSpec =
                org.bouncycastle.jce.ECNamedCurveTable.getParameterSpec(curveName);
        final ECParameterSpec domainParams = new org.bouncycastle.jce.spec.ECNamedCurveSpec(
                curveSpec.getName(),
                curveSpec.getCurve(),
                curveSpec.getG(),
                curveSpec.getN());

        return domainParams;
    }

    public final static byte[] encodePublicKey(PublicKey publicKey) {
        // 1) extract x and y coordinates
        // 2) align to fieldSize bytes

        if (publicKey == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        if (!(publicKey instanceof ECPublicKey)) {
            throw new IllegalArgumentException("invalid PK type: " + publicKey.getClass());
        }

        final ECPublicKey ecPublicKey = (ECPublicKey) publicKey;
        final ECPoint w = ecPublicKey.getW();

        final int fieldSize = ecPublicKey.getParams()
                .getCurve()
                .getField()
                .getFieldSize();

        // fieldSize is in bits and is rounded up to whole bytes, so a 224-bit field gives (224 +
        // 7) >> 3 = 28, and the output is 56 bytes.
        final int nlen = (fieldSize + 7) >> 3;

        final BigInteger wx = w.getAffineX();
        final BigInteger wy = w.getAffineY();

        if (wx == null || wy == null) {
            throw new IllegalArgumentException("unexpected ec point");
        }

        // toByteArray gives the minimal two's-complement form, which can be shorter than nlen, or
        // one byte longer when a 0x00 sign byte is prepended.
        final byte[] bytesX = wx.toByteArray();
        final byte[] bytesY = wy.toByteArray();
        final byte[] xy = new byte[nlen << 1];

        // Shorter values are right-aligned, leaving the leading bytes of xy zero, and longer ones
        // keep only their last nlen bytes. Example with nlen 28: a 29-byte x copies its bytes 1 to
        // 28 into xy[0..27].
        if (bytesX.length <= nlen) {
            System.arraycopy(bytesX, 0, xy, nlen - bytesX.length, bytesX.length);
        } else {
            System.arraycopy(bytesX, bytesX.length - nlen, xy, 0, nlen);
        }

        // y gets the same alignment in the second half, xy[nlen..2*nlen-1].
        if (bytesY.length <= nlen) {
            System.arraycopy(bytesY, 0, xy, nlen + nlen - bytesY.length, bytesY.length);
        } else {
            System.arraycopy(bytesY, bytesY.length - nlen, xy, nlen, nlen);
        }

        return xy;
    }

    public final static PublicKey decodePublicKey(byte[] encoded)
            throws NoSuchAlgorithmException, InvalidKeySpecException {

        // 56 bytes is the layout encodePublicKey produces for this curve: 28 bytes of x, then 28
        // bytes of y.
        Preconditions.checkByteArrayLength(encoded, 56);

        final ECParameterSpec params = namedCurveSpec("secp224r1");
        final KeyFactory keyFactory = KeyFactory.getInstance("EC");

        if (keyFactory == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        if (encoded == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        if (encoded.length <= 0) {
            throw new IllegalArgumentException("array argument must not be empty");
        }

        if (encoded.length % 2 != 0) {
            throw new IllegalArgumentException("invalid array size");
        }

        // Each half gets a leading zero byte, as in decodePrivateKey, so both coordinates are read
        // as non-negative.
        final int nlen = encoded.length >> 1;

        final byte[] wx = new byte[nlen + 1];
        wx[0] = 0x0;

        System.arraycopy(encoded, 0, wx, 1, nlen);

        final byte[] wy = new byte[nlen + 1];
        wy[0] = 0x0;

        System.arraycopy(encoded, nlen, wy, 1, nlen);

        final BigInteger x = new BigInteger(wx);
        final BigInteger y = new BigInteger(wy);

        final ECPoint ecPoint = new ECPoint(x, y);
        final ECPublicKeySpec publicKeySpec = new ECPublicKeySpec(ecPoint, params);

        return keyFactory.generatePublic(publicKeySpec);
    }
}
