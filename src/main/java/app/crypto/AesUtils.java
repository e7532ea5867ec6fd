/*
 * Two byte-level helpers: one builds AES algorithm parameters that hold an all-zero 16-byte IV,
 * and the other XORs one array into another of the same length, in place.
 */
package app.crypto;

import java.security.AlgorithmParameters;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;

import javax.crypto.spec.IvParameterSpec;

public final class AesUtils {
    public final static AlgorithmParameters zeroIvParameters()
            throws NoSuchAlgorithmException, InvalidParameterSpecException {

        final byte[] zeroArray = new byte[16];
        Arrays.fill(zeroArray, (byte) 0);

        final AlgorithmParameters parameters = AlgorithmParameters.getInstance("AES");
        // The 16-byte IV matches the AES block size, and the parameters are returned already
        // initialised.
        parameters.init(new IvParameterSpec(zeroArray));

        return parameters;
    }

    /**
     * Overwrites block with block XOR keyBlock and leaves keyBlock unchanged; for example 0x0F in
     * block and 0xFF in keyBlock give 0xF0.
     */
    public final static void xorInPlace(byte[] block, byte[] keyBlock) {
        if (block == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        if (keyBlock == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        if (block.length != keyBlock.length) {
            throw new IllegalArgumentException("block size mismatch");
        }

        for (int i = 0; i < block.length; i++) {
            block[i] ^= keyBlock[i];
        }
    }
}
