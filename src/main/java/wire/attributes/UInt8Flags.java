/*
 * Wraps an 8-bit flag byte checked to lie in 0..255 and tests single bits by masking.
 */
package wire.attributes;

import app.tzdata.Preconditions;
import app.tzdata.hex.HexCodec;
import core.reflect.ReflectiveValue;

public final class UInt8Flags extends ReflectiveValue {

	private final int value;

	public UInt8Flags(final int value) {
		if (value < 0 || value > 255) {
			throw new IllegalArgumentException("argument out of range (UINT8)");
		}
		this.value = value;
	}

	public final int getValue() {
		return value;
	}

	public final boolean isBit4Set() {
		Preconditions.checkRange(4, 0, 31);
		// Bit 4 is mask 0x10, so value 0x12 reports true and value 0x02 reports false.
		return (value & (0x1 << 4)) != 0;
	}

	public final boolean isBit0Set() {
		Preconditions.checkRange(0, 0, 31);
		// Bit 0 is mask 0x01, so any odd value reports true.
		return (value & (0x1 << 0)) != 0;
	}

	@Override
	public final String toString() {
		return HexCodec.formatUint8(value);
	}

}
