/*
 * Packs the four boolean flags of a FlagBits into the low four bits of one byte and unpacks them
 * again, with flag N at bit N. For example, flag0 and flag2 set give 1 | 4 = 5, written as the
 * single byte 5. Decoding 5 sets flag0 and flag2, clears flag1 and flag3, and ignores bits 4 to 7
 * of the byte read.
 */
package app.tlv.model.codec;

import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.message.FlagBits;
import app.tzdata.Preconditions;
import codec.base.FixedSizeCodec;

public final class FlagBitsCodec extends FixedSizeCodec {
    
    /**
     * FixedSizeCodec is given SIZE, one byte, which is exactly what this codec writes and reads.
     */
    public FlagBitsCodec() {
        super(SIZE);
    }
    
    @Override
    protected final void encodeInto(Object o_src, DataWriter target) {
        final FlagBits flags = (FlagBits) o_src;
        int x = 0;
        
        if (flags.isFlag3()) {
            // Java masks int shift distances to five bits, so the check against 0..31 makes sure 1
            // << pos sets the intended bit rather than a wrapped one.
            Preconditions.checkRange(FLAG_POS_3, 0, 31);
            x = x | (1 << FLAG_POS_3);
        }
        
        if (flags.isFlag2()) {
            Preconditions.checkRange(FLAG_POS_2, 0, 31);
            x = x | (1 << FLAG_POS_2);
        }
        
        if (flags.isFlag0()) {
            Preconditions.checkRange(FLAG_POS_0, 0, 31);
            x = x | (1 << FLAG_POS_0);
        }
        
        if (flags.isFlag1()) {
            Preconditions.checkRange(FLAG_POS_1, 0, 31);
            x = x | (1 << FLAG_POS_1);
        }
        
        target.writeUint8(x);
    }
    
    @Override
    protected final Object decodeBuffer(DataBuffer source) {
        // readUint8 yields 0..255. Every flag below is set explicitly to true or false, so none is
        // left at a builder default.
        final int x = source.readUint8();
        
        final FlagBits.FlagBitsBuilder builder = new FlagBits.FlagBitsBuilder();
        
        Preconditions.checkRange(FLAG_POS_3, 0, 31);
        if ((x & (1 << FLAG_POS_3)) != 0) {
            builder.setFlag3(true);
        } else {
            builder.setFlag3(false);
        }
        
        Preconditions.checkRange(FLAG_POS_2, 0, 31);
        if ((x & (1 << FLAG_POS_2)) != 0) {
            builder.setFlag2(true);
        } else {
            builder.setFlag2(false);
        }
        
        Preconditions.checkRange(FLAG_POS_0, 0, 31);
        if ((x & (1 << FLAG_POS_0)) != 0) {
            builder.setFlag0(true);
        } else {
            builder.setFlag0(false);
        }
        
        Preconditions.checkRange(FLAG_POS_1, 0, 31);
        if ((x & (1 << FLAG_POS_1)) != 0) {
            builder.setFlag1(true);
        } else {
            builder.setFlag1(false);
        }
        
        return builder.build();
    }
    
    static final int SIZE = Byte.BYTES;
    
    static final int
    FLAG_POS_0 = 0,
    FLAG_POS_1 = 1,
    FLAG_POS_2 = 2,
    FLAG_POS_3 = 3;
}
