/*
 * Reads and writes a TemplateId as one unsigned byte, matching the fixed one-byte size passed to
 * the base class. TripleCodec uses it for the tag-1 sub-element of a DataBlock.
 */
package tlv.codec.element;

import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.tlv.model.TemplateId;
import codec.base.FixedSizeCodec;

/**
 * Implementation of {@link FixedSizeCodec} for the {@link TemplateId} type.
 */
public final class TemplateIdCodec extends FixedSizeCodec {

    /**
     * Creates a new instance.
     */
    public TemplateIdCodec() {
        super(1);
    }


    @Override
    protected final void encodeInto(final Object aSource,
                                    final DataWriter aSink) {
        final TemplateId value = (TemplateId)aSource;
        aSink.writeUint8(value.getValue());
    }

    @Override
    protected final Object decodeBuffer(final DataBuffer aSource) {
        final int value = aSource.readUint8();
        return new TemplateId(value);
    }

}
