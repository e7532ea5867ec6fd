/*
 * Reads and writes a template type (Level) as one unsigned byte, matching the fixed one-byte size
 * passed to the base class. InfoSetCodec uses it for its tag-1 sub-element.
 */
package tlv.codec.element;

import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.tlv.model.Level;
import codec.base.FixedSizeCodec;

/**
 * Implementation of {@link FixedSizeCodec} for {@link Level} values.
 */
public final class KeyCodec extends FixedSizeCodec {

    /**
     * Creates a new instance.
     */
    public KeyCodec() {
        super(1);
    }


    @Override
    protected final void encodeInto(final Object aSource,
                                    final DataWriter aSink) {
        final Level value = (Level)aSource;
        aSink.writeUint8(value.getValue());
    }

    @Override
    protected final Object decodeBuffer(final DataBuffer aSource) {
        final int value = aSource.readUint8();
        return new Level(value);
    }

}
