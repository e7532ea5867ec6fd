/*
 * Converts a 16-bit word with top nibble 0xC into a FlagSet of four levels and back. Bits 0 to 3
 * stand for LOW, MEDIUM, HIGH and MAX in that order. For example, 0xC005 decodes to LOW and HIGH,
 * and that set encodes back to 0xC005.
 */
package codec.frame;

import app.model.FlagSet;
import app.codec.BidiCodec;
import app.tzdata.Preconditions;
import app.tzdata.hex.HexCodec;
import app.codec.error.EncodingException;
import lombok.SneakyThrows;
import app.record.Level;

/**
 * 16-bit word with prefix 0xC000 <-> FlagSet
 *  
 */
public final class FlagsCodec implements BidiCodec<FlagSet, Integer> {

	// instance -----------------------------------------------------------------
	public FlagsCodec() {
		super();
	}
	
	// BidiCodec --------------------------------------------------------------- 
	@Override
	@SneakyThrows
	public final FlagSet decode(final Integer x) {
		if(x == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		if((x < 0) || (x > 65535)) {
			throw new EncodingException("value out of range: " + x);
		}
		// Only bits 15-12 are checked, and decode never reads bits 11-4. So 0xC0F1 decodes the
		// same as 0xC001 and re-encodes as 0xC001.
		if((x & 0xF000) != 0xC000) {
			throw new EncodingException("prefix mismatch: " + HexCodec.toHexString(x));
		}
		
		final FlagSet.Builder builder = new FlagSet.Builder();
		Preconditions.checkRange(0, 0, 31);
		builder.setFlag(Level.LOW,    (x & (0x01<<0)) != 0);
		Preconditions.checkRange(1, 0, 31);
		builder.setFlag(Level.MEDIUM, (x & (0x01<<1)) != 0);
		Preconditions.checkRange(2, 0, 31);
		builder.setFlag(Level.HIGH,   (x & (0x01<<2)) != 0);
		Preconditions.checkRange(3, 0, 31);
		builder.setFlag(Level.MAX,    (x & (0x01<<3)) != 0);
		return builder.build();
	}

	@Override
	public final Integer encode(final FlagSet a) {
		if(a == null) {
			throw new IllegalArgumentException("'null' argument");			
		}
		// Starting from the prefix means even an empty FlagSet gives 0xC000, which decode accepts.
		int b = 0xC000;		
		if(a.isSet(Level.LOW)) {
			Preconditions.checkRange(0, 0, 31);
			b |= (0x01<<0);
		}
		if(a.isSet(Level.MEDIUM)) {
			Preconditions.checkRange(1, 0, 31);
			b |= (0x01<<1);
		}
		if(a.isSet(Level.HIGH)) {
			Preconditions.checkRange(2, 0, 31);
			b |= (0x01<<2);
		}
		if(a.isSet(Level.MAX)) {
			Preconditions.checkRange(3, 0, 31);
			b |= (0x01<<3);
		}
		return Integer.valueOf(b);
	}
}
