/*
 * Converts a 16-bit word whose high byte is 0xF1 into ExtendedFlags and back. Bits 1 to 4 carry
 * the fourth, fifth, third and second flags, and bits 6-5 carry a 2-bit level. The first flag has
 * no bit: decode always sets it, and encode refuses flags where it is clear.
 */
package codec.frame;

import app.codec.BidiCodec;
import app.model.Bit2Value;
import app.model.ExtendedFlags;
import app.tzdata.Preconditions;
import app.tzdata.hex.HexCodec;
import app.codec.error.EncodingException;
import lombok.SneakyThrows;

/**
 * 16-bit word with prefix 0xF100 <-> ExtendedFlags
 * 
 */
public final class ModeWordCodec implements BidiCodec<ExtendedFlags, Integer> {
	
	// instance ----------------------------------------------------------------
	public ModeWordCodec() {
		super();
	}
	
	// BidiCodec ---------------------------------------------------------------
	@Override
	@SneakyThrows
	public final ExtendedFlags decode(final Integer x) {
		if(x == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		if((x < 0) || (x > 65535)) {
			throw new EncodingException("value out of range: " + x);
		}
		// The whole high byte must equal 0xF1, so only 0xF100 to 0xF1FF pass.
		if((x & 0xFF00) != 0xF100) {
			throw new EncodingException("prefix mismatch: " + HexCodec.toHexString(x));
		}

		final ExtendedFlags.Builder builder = new ExtendedFlags.Builder();
		
		// mandatory flag, always set; not carried by a bit of the word
		builder.setFirst();
		// Bit 0 and bit 7 are never read, so they do not affect the result.
		Preconditions.checkRange(1, 0, 31);
		builder.setFourth((x & (0x01<<1)) != 0); // 2nd bit
		Preconditions.checkRange(2, 0, 31);
		builder.setFifth ((x & (0x01<<2)) != 0); // 3rd bit
		Preconditions.checkRange(3, 0, 31);
		builder.setThird ((x & (0x01<<3)) != 0); // 4th bit
		Preconditions.checkRange(4, 0, 31);
		builder.setSecond((x & (0x01<<4)) != 0); // 5th bit
		
		// Level 0 and 1 map to the OFF and ON constants, while 2 and 3 become new Bit2Value
		// objects. For example, 0xF15E gives level 2 and all four flags set.
		switch((x>>5) & 0x03) {
		case 0:
			builder.setLevel(Bit2Value.OFF);
			break;
		case 1:
			builder.setLevel(Bit2Value.ON);
			break;
		default:
			builder.setLevel(new Bit2Value((x>>5) & 0x03));
		}
		return builder.build();
	}

	@Override
	public final Integer encode(final ExtendedFlags a) throws EncodingException {
		if(a == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		// The word has no bit for this flag and decode always sets it, so encode rejects a value
		// that decode could never produce.
		if(!a.isFirst()) {
			throw new EncodingException("mandatory flag  (CSL supported) not set");	
		}
		int v  = 0xF100;
		if(a.isFourth()) {
			Preconditions.checkRange(1, 0, 31);
			v |= (0x01<<1); // second bit
		}	
		if(a.isFifth()) {
			Preconditions.checkRange(2, 0, 31);
			v |= (0x01<<2); // third bit
		}
		if(a.isThird()) {
			Preconditions.checkRange(3, 0, 31);
			v |= (0x01<<3); // fourth bit
		}
		if(a.isSecond()) {
			Preconditions.checkRange(4, 0, 31);
			v |= (0x01<<4); // fifth bit
		}
	
		// Masking keeps only level values 0 to 3; encode never sets bit 0 or bit 7.
		v |= ((a.getLevel().getValue() & 0x0003)<<5); // 2-bit long level
		return Integer.valueOf(v);
	}
}
