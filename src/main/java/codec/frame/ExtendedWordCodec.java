/*
 * Converts a 16-bit word whose top four bits are 0xE into DeviceSettings and back. Decode checks
 * the range and the prefix, then reads three setting bits (11, 10, 9), four feature-flag bits (8,
 * 4, 3, 2), a 3-bit mode in bits 7-5 and a 2-bit priority in bits 1-0. Encode ORs those same bits
 * onto 0xE000. Together these fields use all twelve bits below the prefix, so decode ignores
 * nothing.
 */
package codec.frame;

import app.codec.BidiCodec;
import app.model.Bit2Level;
import app.model.DeviceSettings;
import app.model.FeatureFlags;
import app.model.Uint8Value;
import app.tzdata.Preconditions;
import app.tzdata.hex.HexCodec;
import app.codec.error.EncodingException;
import lombok.SneakyThrows;

/**
 * 16-bit word with prefix 0xE000 <-> DeviceSettings
 *  
 */
public final class ExtendedWordCodec implements BidiCodec<DeviceSettings, Integer> {

	@Override
	@SneakyThrows
	public final DeviceSettings decode(final Integer x) {
		if(x == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		if((x < 0) || (x > 65535)) {
			throw new EncodingException("value out of range: " + x);
		}
		// Only bits 15-12 are compared, so every word from 0xE000 to 0xEFFF passes.
		if((x & 0xF000) != 0xE000) {
			throw new EncodingException("prefix mismatch: " + HexCodec.toHexString(x));
		}
		
		Preconditions.checkRange(11, 0, 31);
		// Bit names do not match field names: bit 11 becomes DeviceSettings second, bit 10 becomes
		// first, and bit 9 becomes third.
		final boolean third  = (x & (0x01<<11)) != 0;
		Preconditions.checkRange(10, 0, 31);
		final boolean second = (x & (0x01<<10)) != 0;
		Preconditions.checkRange(9, 0, 31);
		final boolean first  = (x & (0x01<<9))  != 0;
		Preconditions.checkRange(4, 0, 31);
		final boolean t4     = (x & (0x01<<4))  != 0;
		Preconditions.checkRange(8, 0, 31);
		final boolean t3     = (x & (0x01<<8))  != 0;
		Preconditions.checkRange(3, 0, 31);
		final boolean t2     = (x & (0x01<<3))  != 0;
		Preconditions.checkRange(2, 0, 31);
		final boolean t1     = (x & (0x01<<2))  != 0;		
		
		// Flag order differs from bit order: bit 8 is first, bit 3 is second, bit 4 is third and
		// bit 2 is fourth.
		final FeatureFlags flags = 
				new FeatureFlags.Builder()
			      .setFirst(t3)
			      .setSecond(t2)
			      .setThird(t4)
			      .setFourth(t1)
			      .build();
		// For example, 0xE8A5 has bit 11 set, bits 7-5 equal to 101 and bits 1-0 equal to 01, so
		// it decodes to second set, the fourth flag set, mode 5 and priority 1.
		final int mode = (x>>5) & 0x07;
		final int pmode = x & 0x03;

		return new DeviceSettings.Builder()
									 .setFirst(second)
									 .setSecond(third)
									 .setThird(first)
									 .setFlags(flags)
									 .setMode(new Uint8Value(mode))
									 .setPriority(new Bit2Level(pmode))
									 .build();
	}

	@Override
	public final Integer encode(final DeviceSettings a) {
		if(a == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		// Starts from the prefix so the result passes decode's check. Each bit below must stay the
		// exact inverse of decode, or a round trip swaps flags.
		int result = 0xE000;
		if(a.isSecond()) {
			Preconditions.checkRange(11, 0, 31);
			result |= (0x01<<11);
		}
		if(a.isFirst()) {
			Preconditions.checkRange(10, 0, 31);
			result |= (0x01<<10);
		}
		if(a.isThird()) {
			Preconditions.checkRange(9, 0, 31);
			result |= (0x01<<9);
		}
		// If the flags, mode or priority object is null, a method call on it throws
		// NullPointerException.
		final FeatureFlags flags = a.getFlags();
		if(flags.isThird()) {
			Preconditions.checkRange(4, 0, 31);
			result |= (0x01<<4);
		}
		if(flags.isFirst()) {
			Preconditions.checkRange(8, 0, 31);
			result |= (0x01<<8);
		}
		if(flags.isSecond()) {
			Preconditions.checkRange(3, 0, 31);
			result |= (0x01<<3);
		}
		if(flags.isFourth()) {
			Preconditions.checkRange(2, 0, 31);
			result |= (0x01<<2);
		}
			
		// Mode is masked to 3 bits and priority to 2 bits, so larger values lose their high bits
		// and cannot spill into the flag or prefix bits.
		result |= ((a.getMode().getValue() & 0x07) << 5);
		result |= (a.getPriority().getValue() & 0x03); 
	
		return Integer.valueOf(result);
	}
}
