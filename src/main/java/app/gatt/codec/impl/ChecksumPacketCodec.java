/*
 * Encodes advertising params as a fixed ten-byte packet: an XOR checksum byte, then the type byte
 * and four 16-bit big-endian fields (min interval, max interval, offset, duration). Decoding
 * checks the checksum over the nine payload bytes before rebuilding the params, so a corrupted
 * packet raises FormatException instead of yielding wrong values.
 */
package app.gatt.codec.impl;

import app.ble.advertising.AdvertisingParams;
import codec.base.FixedSizeCodec;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.error.FormatException;
import app.tzdata.ByteOrder;
import app.tzdata.hex.HexCodec;
import lombok.SneakyThrows;

public final class ChecksumPacketCodec extends FixedSizeCodec {
    public final static ByteOrder byteOrder;

    static {
        byteOrder = ByteOrder.BIG_ENDIAN;
    }

    public ChecksumPacketCodec() {
        super(10); // <<< checksum byte + 9 bytes of params
    }

    @Override
    protected final void encodeInto(final Object object, final DataWriter writer) {
        final AdvertisingParams params = (AdvertisingParams) object;
        writer.writeUint8(params.getType());
        writer.writeUint16(params.getMinInterval(), byteOrder);
        writer.writeUint16(params.getMaxInterval(), byteOrder);
        writer.writeUint16(params.getOffset(), byteOrder);
        writer.writeUint16(params.getDuration(), byteOrder);

        // The nine payload bytes are snapshotted, then the writer is reset so the checksum can
        // come first, ahead of the same bytes.
        final byte[] bytes = writer.toBytes(); // <<< everything set so far
        int checksum = 0;

        for (int i = 0; i < bytes.length; i++) {
            checksum ^= bytes[i];
        }

        // finalise & recreate data
        writer.reset();
        writer.writeUint8(checksum & 0xff);
        writer.writeBytes(bytes);
    }

    @Override
    @SneakyThrows
    protected final Object decodeBuffer(final DataBuffer buffer) {
        final int checksum = buffer.readUint8();
        final byte[] bytes = buffer.readBytes(9);

        // Rewinding makes the field reads below start again at the type byte.
        buffer.rewind(9);
        int calculated = 0;

        for (int i = 0; i < bytes.length; i++) {
            calculated ^= bytes[i];
        }

        // Bytes are signed, so 0x80 contributes -128 and can leave the XOR negative; masking keeps
        // the low eight bits (128) to match the unsigned checksum byte.
        calculated &= 0xff; // <<< 8 bit checksum

        if (checksum != calculated) {
            final String details = "expected: " + HexCodec.toHex(calculated) + ", got: " + HexCodec.toHex(checksum);
            throw new FormatException(details);
        }

        final AdvertisingParams.AdvertisingParamsBuilder builder = new AdvertisingParams.AdvertisingParamsBuilder();
        builder.setType(buffer.readUint8());
        builder.setMinInterval(buffer.readUint16(byteOrder));
        builder.setMaxInterval(buffer.readUint16(byteOrder));
        builder.setOffset(buffer.readUint16(byteOrder));
        builder.setDuration(buffer.readUint16(byteOrder));
        return builder.build();
    }
}
