/*
 * Reads and writes a TagValue as one unsigned byte, matching the fixed one-byte size passed to the
 * base class. PairCodec uses it for the value under its tag-1 sub-element.
 */
package tlv.codec.element;

import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.tlv.model.TagValue;
import codec.base.FixedSizeCodec;

/**
 * Implementation of {@link FixedSizeCodec} for {@link TagValue} values.
 */
public final class CountCodec extends FixedSizeCodec {

    /**
     * Creates a new instance.
     */
    public CountCodec() {
        super(1);
    }


    @Override
    protected final void encodeInto(final Object aSource,
                                    final DataWriter aSink) {
        final TagValue value = (TagValue)aSource;
        aSink.writeUint8(value.getValue());
    }

    @Override
    protected final Object decodeBuffer(final DataBuffer aSource) {
        final int value = aSource.readUint8();
        return new TagValue(value);
    }

}
