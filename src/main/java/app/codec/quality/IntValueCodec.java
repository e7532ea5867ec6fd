/*
 * Encodes and decodes a UnitCode as the one-byte value of a tagged element, filling the tag-bound
 * base class's decodeBuffer and writeValue hooks.
 */
package app.codec.quality;

import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.tagged.schema.ValueCodec;
import app.codec.tagged.schema.impl.TagBoundCodec;
import app.model.UnitCode;
import codec.base.CodecBase;

public final class IntValueCodec extends TagBoundCodec<UnitCode> implements ValueCodec<UnitCode> {

    public IntValueCodec() {
        // Tag 2 is the same tag QualityCodec switches on to send a sub-element to this codec.
        super(2);
        setBlockSize(1);
    }

    @Override
    protected final UnitCode decodeBuffer(DataBuffer buffer) {
        // Fails before reading unless at least one byte remains, matching the block size of 1.
        CodecBase.ensureRemaining(buffer, 1);
        int value = buffer.readUint8();
        return new UnitCode(value);
    }

    @Override
    protected final void writeValue(UnitCode value, DataWriter writer) {
        writer.writeUint8(value.getValue());
    }
}
