/*
 * Converts raw advertising data to and from an array of typed entries, each laid out as a length
 * byte, a type byte and then length minus one data bytes.
 */
package app.gatt.codec.impl;

import app.ble.advertising.AdStructure;
import codec.base.CodecBase;
import codec.base.TypedCodec;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.error.DecodingException;
import app.tzdata.bytes.Block;
import app.tzdata.bytes.ByteSequenceView;

import java.util.ArrayList;
import java.util.List;

public final class EntryArrayCodec extends TypedCodec<AdStructure[]> {

    @Override
    protected final AdStructure[] decodeBuffer(final DataBuffer buffer) {
        final List<AdStructure> parsed = new ArrayList<>();

        while (buffer.remaining() > 0) {
            // every entry starts with a length byte immediately followed by its type
            final int size = buffer.readUint8(); // <<< #0 = length
            // A zero length ends parsing even if bytes remain, so trailing zero padding is not
            // read as entries.
            if (size == 0) break; // <<< empty entry (nothing more to parse)

            // The length counts the type byte plus the data, so it must fit in what is left; for
            // example bytes 02 01 06 give type 0x01 with the single data byte 0x06.
            CodecBase.ensureRemaining(buffer, size);
            final int type = buffer.readUint8(); // <<< #1 = type
            final Block data = buffer.readByteString(size - 1);
            parsed.add(new AdStructure(type, data));
        }

        if (parsed.isEmpty()) return new AdStructure[0];
        return parsed.toArray(new AdStructure[parsed.size()]);
    }

    @Override
    protected final void encodeInto(final AdStructure[] object, final DataWriter writer) throws DecodingException {
        for (final AdStructure entry : object) {
            final int type = entry.getType();
            final ByteSequenceView data = entry.getData();
            final int length = 1 + data.length();

            // Data longer than 254 bytes would push the length past one byte, so such an entry is
            // refused before any of it is written.
            if (length < 0 || length > 255) { // <<< length byte covers type + data
                throw new DecodingException("buffer overflow - entry type: " + type);
            }

            writer.writeUint8(length);
            writer.writeUint8(type);
            writer.writeBuffer(data);
        }
    }
}
