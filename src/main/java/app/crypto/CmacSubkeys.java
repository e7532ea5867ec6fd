/*
 * Derives the two CMAC subkeys from a block cipher and key. The cipher encrypts an all-zero block
 * to get L, and each subkey is the previous value shifted left by one bit, then XORed with a
 * block-size constant when the bit shifted out was set. The cipher passed in is initialised here
 * for encryption, which replaces whatever state it had.
 */
package app.crypto;

import java.security.InvalidKeyException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;

public final class CmacSubkeys {
    private final static byte[] rb128 = {
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, (byte) 0x87
    };
    private final static byte[] rb64 = {
            0, 0, 0, 0, 0, 0, 0, 0x1b
    };

    /**
     * Treats the array as one big-endian number and shifts it left one bit, walking from the last
     * byte so each byte's old top bit carries into the byte before it; the first byte's top bit is
     * dropped. Example: {0x80, 0x01} becomes {0x00, 0x02}.
     */
    private static void shiftLeft(byte[] block) {
        int overflow = 0;
        for (int i = block.length - 1; i >= 0; i--) {
            final int bit = (block[i] & 0x80) == 0 ? 0 : 1;
            block[i] = (byte) (overflow | (block[i] << 1));
            overflow = bit;
        }
    }

    public static byte[][] generateSubkeys(Cipher cipher, SecretKey key)
            throws InvalidKeyException, BadPaddingException, IllegalBlockSizeException {

        if (cipher == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        if (key == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        final byte[] zeroBlock = new byte[cipher.getBlockSize()];
        Arrays.fill(zeroBlock, (byte) 0);

        cipher.init(Cipher.ENCRYPT_MODE, key);
        // The constant is chosen by L's actual length, not by the reported block size, so only a
        // 16- or 8-byte result is accepted.
        final byte[] l = cipher.doFinal(zeroBlock);

        if (l == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        final int blockSize = l.length;

        // to get the K1 subkey we have to do a left shift bit by bit
        // if the first bit is 1 we have to xor it with RB
        // where RB depends on the block size
        // it's 87 constant for 128 bit block size and 1b for 64 bit block size
        final byte[] rb;

        switch (blockSize) {
            case 16:
                rb = rb128.clone();
                break;

            case 8:
                rb = rb64.clone();
                break;

            default:
                throw new IllegalArgumentException("unsupported block size: " + blockSize);
        }

        final byte[] subkey1 = new byte[blockSize];
        final byte[] subkey2 = new byte[blockSize];

        System.arraycopy(l, 0, subkey1, 0, l.length);
        shiftLeft(subkey1);
        // This tests L's top bit from before the shift, which is the bit shiftLeft discarded.
        if ((l[0] & 0x80) != 0) {
            AesUtils.xorInPlace(subkey1, rb);
        }

        System.arraycopy(subkey1, 0, subkey2, 0, blockSize);
        shiftLeft(subkey2);
        // The same rule applies again, this time using subkey1's top bit to decide the XOR for
        // subkey2.
        if ((subkey1[0] & 0x80) != 0) {
            AesUtils.xorInPlace(subkey2, rb);
        }

        return new byte[][]{subkey1, subkey2};
    }
}
