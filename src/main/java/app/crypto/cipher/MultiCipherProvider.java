/*
 * Declares a byte-array encoder that encodes one ByteSequence or an array of chunks, and reports a
 * block size.
 */
package app.crypto.cipher;

import app.codec.ByteEncoder;
import app.codec.error.CodecException;
import app.tzdata.bytes.ByteSequence;

public interface MultiCipherProvider extends ByteEncoder<byte[]> {
    public byte[] encodeOne(ByteSequence data) throws CodecException;
    public byte[] encodeAll(ByteSequence[] chunks) throws CodecException;
    public int getBlockSize();
}
