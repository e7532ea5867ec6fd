/*
 * Declares a byte-array codec whose encode takes a ByteSequence, and which also exposes a Cipher
 * and AlgorithmParameters.
 */
package app.crypto.cipher;

import app.codec.ByteCodec;
import app.codec.error.CodecException;
import app.tzdata.bytes.ByteSequence;

import java.security.AlgorithmParameters;

import javax.crypto.Cipher;

public interface CipherProvider extends ByteCodec<byte[]> {
    public byte[] encode(ByteSequence data) throws CodecException;

    public AlgorithmParameters getParameters();
    public Cipher getCipher();
}
