/*
 * Writes a Uint16 as exactly two bytes and reads two bytes back into a Uint16, in the byte order
 * given by TYPE. Values outside 0..0xFFFF cannot reach this codec, because the Uint16 constructor
 * rejects them.
 */
package app.tlv.model.codec;

import app.tlv.model2.Uint16;
import app.tzdata.ByteOrder;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.wire.types.WireConstants;
import codec.base.FixedSizeCodec;

public final class Uint16Codec extends FixedSizeCodec {
    public Uint16Codec() {
        super(2);
    }
    
    @Override
    protected final void encodeInto(Object o_src, DataWriter target) {
        final int value = ((Uint16) o_src).getValue();
        
        target.writeUint16(value, TYPE);
    }
    
    @Override
    protected final Object decodeBuffer(DataBuffer source) {
        final int value = source.readUint16(TYPE);
        
        return new Uint16(value);
    }
    
    /**
     * Taken from WireConstants.byteOrder, so this codec follows the shared wire order rather than
     * fixing one of its own.
     */
    public static final ByteOrder TYPE = WireConstants.byteOrder;
}
