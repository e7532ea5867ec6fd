/*
 * Encodes and decodes frame bodies as a run of fixed-size blocks, optionally passed through a
 * cipher. The first block is a header: a 2-byte checksum, a 16-bit payload length, and an
 * identifier filling the rest of the block. The checksum covers the length and the identifier.
 * Payload and padding follow the header and together must fill whole blocks. encodeFrame builds
 * and checksums the header, appends payload and padding, then encrypts; decodeFrame decrypts,
 * verifies the checksum, reads the header and splits the rest into payload and padding, with extra
 * exact-length checks when the inherited strict flag is set.
 */
package app.frame.crypto;

import app.tzdata.bytes.Block;
import app.tzdata.bytes.ByteSequence;
import app.checksum.Checksum;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.codec.error.FormatException;
import app.codec.error.SizeMismatchException;
import app.wire.types.WireConstants;
import app.crypto.cipher.CipherProvider;
import app.tzdata.hex.HexCodec;
import app.frame.FrameBody;
import app.frame.codec.FrameLayout;
import app.tzdata.ByteOrder;
import app.tzdata.Preconditions;
import codec.base.CodecBase;
import codec.base.StrictCodec;
import java.util.Arrays;
import lombok.SneakyThrows;

public final class BlockCipherFrameCodec
    extends StrictCodec
    implements FrameLayout
{

    /**
     * Byte order of the 16-bit payload length field, shared by encodeFrame and decodeFrame so both
     * read the field the same way.
     */
    private static final ByteOrder DEFAULT_IV = WireConstants.byteOrder;


    /**
     * Computes the header checksum; the constructor requires a 2-byte result to match the 2-byte
     * checksum slot.
     */
    private final Checksum crcBuilder;

    /**
     * When null, frames are written and read as plain bytes with no cipher step.
     */
    private final CipherProvider cipher;

    /**
     * When true, decoding skips the stored checksum without verifying it.
     */
    private boolean crcDisabled = false;

    /**
     * Block size in bytes; the header fills exactly one block, and the length of every valid frame
     * is a multiple of it.
     */
    private final int blockSize2;


    public BlockCipherFrameCodec(int blockSize2, Checksum crcBuilder, CipherProvider cipher)
    {
        // At least 4 bytes are needed to hold the checksum and length fields.
        Preconditions.checkRange(blockSize2, 4, 64);

        if(crcBuilder == null)
        {
            throw new IllegalArgumentException("'null' argument");
        }

        if(crcBuilder.size() != 2)
        {
            throw new IllegalArgumentException("invalid CRC builder");
        }

        this.crcBuilder = crcBuilder;

        this.cipher = cipher;

        this.blockSize2 = blockSize2;
    }


    @SneakyThrows
    private FrameBody decodeFrame(ByteSequence byteSequence)
    {
        if(null == byteSequence)
        {
            throw new IllegalArgumentException("'null' argument");
        }


        // Shorter input cannot hold even the header block.
        if(byteSequence.length() < this.blockSize2)
        {
            throw new SizeMismatchException(byteSequence.length(), this.blockSize2);
        }


        // Outside strict mode, a length that is not a block multiple passes this check, but the
        // block check on the data after the header can still reject it.
        if(
            strict &&
            (
                byteSequence.length() % this.blockSize2 != 0
            )
        )
        {
            throw new EncodingException("block size mismatch");
        }

        try
        {

            final DataBuffer data = (null == this.cipher) ? wrapSource(byteSequence) : wrapBytes(decrypt(byteSequence));

            if(this.crcDisabled)
            {
                data.skip(2);
            }
            else
            {
                // Reads the stored checksum, then the rest of the header block, and recomputes the
                // checksum over that rest.
                final byte[] exp = data.readBytes(2);

                final byte[] sub = data.readBytes(this.blockSize2 - 2);

                final byte[] sum = this.crcBuilder.compute(sub);

                if(!Arrays.equals(sum, exp))
                {
                    throw new FormatException(
                        "expected: " +
                        HexCodec.toHex(sum) +
                        ", got: " +
                        HexCodec.toHex(exp)
                    );
                }
                else
                {
                    // step back over the checked header block to read its fields
                    data.rewind(this.blockSize2 - 2);
                }

            }


            // The buffer now sits just past the checksum, so the length and identifier are read in
            // order.
            final int dataSize = data.readUint16(DEFAULT_IV);

            // With a 4-byte block the identifier is empty.
            final Block sdId = 4 < this.blockSize2 ? data.readByteString(this.blockSize2 - 4) : Block.EMPTY;

            // padding needed to fill the last block of the payload
            final int n = dataSize > 0 ? ((dataSize % this.blockSize2) == 0 ? 0 : this.blockSize2 - dataSize % this.blockSize2) : 0;

            // n completes the payload's last block. With blockSize2 16 and dataSize 20, 20 % 16 is
            // 4, so n is 12 and 32 bytes must remain. A dataSize of 32 or 0 gives an n of 0.
            CodecBase.ensureRemaining(data, dataSize + n);

            // Strict mode accepts only this minimal padding; otherwise any extra bytes are kept as
            // padding.
            if(
                strict &&
                (
                    data.remaining() != dataSize + n
                )
            )
            {
                throw new EncodingException(
                    "ovefull buffer - exp: " +
                    (dataSize + n) +
                    "; got: " +
                    data.remaining()
                );
            }

            if(
                (data.remaining() % this.blockSize2) != 0
            )
            {
                throw new EncodingException("block size mismatch");
            }


            final Block payloadData = dataSize > 0 ? data.readByteString(dataSize) : Block.EMPTY;

            // Everything after the payload, including extra bytes allowed outside strict mode,
            // becomes the padding of the returned body.
            final int residual = data.remaining();

            final Block remaining = residual > 0 ? data.readByteString(residual) : Block.EMPTY;

            return new FrameBody(
                payloadData,
                sdId,
                remaining
            );
        }
        catch(RuntimeException e)
        {
            // Only runtime exceptions are wrapped; checked exceptions from the block, and those
            // thrown before it, propagate unchanged.
            throw new CodecException(
                "internal error",
                e
            );
        }
    }


    private byte[] encodeFrame(final FrameBody frame)
    throws CodecException
    {
        if(null == frame)
        {
            throw new IllegalArgumentException("'null' argument");
        }


        try
        {
            final DataWriter writer = createEncoder();

            final int dataSize = frame.payloadSize();

            final int sdSize = frame.sdSize() + 4;

            final int dSize = frame.paddingSize();


            // The identifier plus the 2-byte checksum and 2-byte length must fill exactly one
            // block, as decodeFrame expects.
            if(sdSize != this.blockSize2)
            {
                throw new EncodingException("SDL mismatch");
            }

            // Payload plus padding must end on a block boundary; strict decoding further requires
            // exactly the minimal padding.
            if((dSize + dataSize) % this.blockSize2 != 0)
            {
                throw new EncodingException("PDL mismatch");
            }

            final Block sdId = frame.sdId();

            writer.writeUint16(dataSize, DEFAULT_IV);

            writer.writeBuffer(sdId);

            // tmp holds the length and identifier, the bytes the checksum covers; the writer is
            // then reset so the checksum can be written ahead of them.
            final byte[] tmp = writer.toBytes();

            final byte[] crc = this.crcBuilder.compute(tmp);

            writer.reset();

            writer.writeBytes(crc);

            writer.writeBytes(tmp);


            final Block payload = frame.payload();

            final Block padding = frame.padding();

            writer.writeBuffer(payload);

            writer.writeBuffer(padding);

            byte[] data = writer.toBytes();

            // The whole frame is encrypted, header included, which is why decodeFrame decrypts
            // before checking the checksum.
            return (null == this.cipher) ? data : encrypt(Block.wrap(data));
        }
        catch(RuntimeException e)
        {
            throw new CodecException("internal error",
                e);
        }
    }


    private byte[] decrypt(ByteSequence byteSequence)
    throws CodecException
    {
        try
        {
            // Cipher failures get a decrypt-specific message; runtime exceptions are not caught
            // here and reach decodeFrame's handler.
            return this.cipher.fromBuffer(byteSequence);
        }
        catch(CodecException e)
        {
            throw new CodecException("decrypt failed",
                e);
        }
    }


    private byte[] encrypt(ByteSequence byteSequence)
    throws CodecException
    {
        try
        {
            // Cipher failures get an encrypt-specific message; runtime exceptions reach
            // encodeFrame's handler.
            return this.cipher.encode(byteSequence);
        }
        catch(CodecException e)
        {
            throw new CodecException("encrypt failed",
                e);
        }
    }


    @Override
    public final int maxRawSize(int maxPayloadDecodedSize)
    {
        if(0 >= maxPayloadDecodedSize)
        {
            throw new IllegalArgumentException("argument out of range (>0)");
        }


        // Subtracts one header block. With blockSize2 16, a limit of 100 gives 84, while a limit
        // of 10 gives -6 and is rejected.
        int n = maxPayloadDecodedSize - this.blockSize2;

        if(0 > n)
        {
            throw new IllegalArgumentException(
                "invalid 'maxPayloadDataSize' -> 'maxRawSize': " + n);
        }


        return n;
    }


    @Override
    public final byte[] encodeBody(FrameBody src)
        throws CodecException
    {
        return encodeFrame(src);
    }


    @Override
    public final FrameBody decodeBody(ByteSequence frameData)
        throws CodecException
    {
        return decodeFrame(frameData);
    }


    public final Object parseBytes(final Object frameBytes)
    {
        // A non-array argument fails here with ClassCastException; null passes the cast and is
        // rejected below.
        final byte[] bytes = (byte[]) frameBytes;

        if(null == bytes)
        {
            throw new IllegalArgumentException("'null' argument");
        }

        return decodeFrame(Block.wrap(bytes));
    }
}
