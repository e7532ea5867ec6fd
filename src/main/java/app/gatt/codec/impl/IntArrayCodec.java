/*
 * Reads and writes arrays of 16-bit unsigned values, two bytes each, in the byte order given by
 * AdvertisingConstants.BYTE_ORDER.
 */
package app.gatt.codec.impl;

import app.ble.advertising.AdvertisingConstants;
import codec.base.TypedCodec;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.error.EncodingException;
import app.tzdata.ByteOrder;
import lombok.SneakyThrows;

public final class IntArrayCodec extends TypedCodec<int[]> {
    public final static ByteOrder valueCodec;

    static {
        valueCodec = AdvertisingConstants.BYTE_ORDER;
    }

    @Override
    @SneakyThrows
    protected final int[] decodeBuffer(final DataBuffer buffer) {
        // every value takes 2 bytes
        if (buffer.remaining() % 2 != 0) throw new EncodingException("invalid data size: " + buffer.remaining());
        // An odd byte count was rejected above, with SneakyThrows letting the exception escape
        // undeclared; otherwise six bytes yield three values and an empty buffer an empty array.
        final int[] results = new int[buffer.remaining() / 2];

        for (int i = 0; i < results.length; i++) {
            results[i] = buffer.readUint16(valueCodec);
        }

        return results;
    }

    @Override
    protected final void encodeInto(final int[] object, final DataWriter writer) {
        final int[] values = object;

        for (int i = 0; i < values.length; i++) {
            writer.writeUint16(values[i], valueCodec);
        }
    }
}
