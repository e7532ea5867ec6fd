/*
 * Reads and writes a Quality as one unsigned byte, matching the fixed one-byte size passed to the
 * base class. PairCodec uses it for its tag-2 sub-element.
 */
package tlv.codec.element;

import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.tlv.model.Quality;
import codec.base.FixedSizeCodec;

/**
 * Implementation of {@link FixedSizeCodec} for {@link Quality} values.
 */
public final class QualityCodec extends FixedSizeCodec {

    /**
     * Creates a new instance.
     */
    public QualityCodec() {
        super(1);
    }


    @Override
    protected final void encodeInto(final Object aSource,
                                    final DataWriter aSink) {
        final Quality value = (Quality)aSource;
        aSink.writeUint8(value.getValue());
    }

    @Override
    protected final Object decodeBuffer(final DataBuffer aSource) {
        final int value = aSource.readUint8();
        return new Quality(value);
    }

}
