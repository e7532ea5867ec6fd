/*
 * Maps an entry of a 16-bit short UUID and its value bytes to the UUID followed directly by the
 * value, and back, using AdvertisingConstants.BYTE_ORDER for the UUID.
 */
package app.gatt.codec.impl;

import app.ble.advertising.AdvertisingConstants;
import app.ble.common.ShortUuid;
import codec.base.CodecBase;
import codec.base.TypedCodec;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.error.EncodingException;
import app.tzdata.ByteOrder;
import app.tzdata.bytes.Block;
import app.tzdata.bytes.ByteSequenceView;
import java.util.AbstractMap;
import java.util.Map;

public final class UuidValueCodec extends TypedCodec {
    public final static ByteOrder uuidCodec;

    static {
        uuidCodec = AdvertisingConstants.BYTE_ORDER;
    }

    @Override
    protected final Object decodeBuffer(final DataBuffer buffer) {
        // read 16-bit uuid value
        CodecBase.ensureRemaining(buffer, 2);
        // At least two bytes are required for the key; whatever follows becomes the value, or
        // Block.EMPTY when nothing follows.
        final ShortUuid key = ShortUuid.fromUuid16(buffer.readUint16(uuidCodec));
        // interpret remaining bytes as value
        final int remaining = buffer.remaining();
        final Block value = remaining > 0 ? buffer.readByteString(remaining) : Block.EMPTY;
        return new AbstractMap.SimpleImmutableEntry<>(key, value);
    }

    @Override
    protected final void encodeInto(final Object object, final DataWriter writer) throws EncodingException {
        final Map.Entry<ShortUuid, Block> entry = (Map.Entry<ShortUuid, Block>) object;
        final ShortUuid key = entry.getKey();

        // Only a non-null key that is a 16-bit UUID can be written; any other key fails. A null or
        // empty value writes just the two UUID bytes, which decode back to Block.EMPTY.
        if (key != null && key.isUuid16()) {
            // write 16-bit uuid value
            final ByteSequenceView value = entry.getValue();
            writer.writeUint16(key.getUuid16(), uuidCodec);

            // write value (if it's present)
            if (value != null && value.length() > 0) writer.writeBuffer(value);
        } else throw new EncodingException("invalid uuid: " + key);
    }
}
