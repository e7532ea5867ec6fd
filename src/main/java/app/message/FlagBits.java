package app.message;

import app.tzdata.Preconditions;
import core.reflect.ReflectiveValue;

/**
 * Immutable holder for one unsigned byte of flags. Bits 0 to 3 have named getters.
 */
public final class FlagBits extends ReflectiveValue {

	public FlagBits(int flags) {
		// Only 0..255 is accepted. Anything wider or negative throws before the field is set.
		if (!(flags >= 0 && flags <= 255)) {
			throw new IllegalArgumentException("argument out of range (UINT8)");
		}
		this.flags = flags;
	}

	/**
	 * Tests if flag at the specified position is set.
	 * 
	 * @param index
	 *            position
	 * @return true if the flag is set
	 */
	public final boolean isBitSet(int index) {
		// An index outside 0..7 throws, so only the eight bits of the byte can be queried.
		Preconditions.checkRange(index, 0, 7);
		int flags = this.flags;
		Preconditions.checkRange(index, 0, 31);
		// Example: flags 80 (0x50) and index 4 give 80 & 16 = 16, which is true.
		return ((flags & (1 << index)) != 0);
	}

	/**
	 * Gets the value of {@link #flags}.
	 * 
	 * @return the flags
	 */
	public final int getFlags() {
		int result = flags;
		return result;
	}

	/**
	 * Gets the value of bit #3.
	 * 
	 * @return the flag3
	 */
	public final boolean isFlag3() {
		boolean result = isBitSet(3);
		return result;
	}

	/**
	 * Gets the value of bit #2.
	 * 
	 * @return the flag2
	 */
	public final boolean isFlag2() {
		boolean result = isBitSet(2);
		return result;
	}

	/**
	 * Gets the value of bit #0.
	 * 
	 * @return the flag0
	 */
	public final boolean isFlag0() {
		boolean result = isBitSet(0);
		return result;
	}

	/**
	 * Gets the value of bit #1.
	 * 
	 * @return the flag1
	 */
	public final boolean isFlag1() {
		boolean result = isBitSet(1);
		return result;
	}

	/** flags */
	private final int flags;

	/** Builder implementation */
	public static final class FlagBitsBuilder {

		/** presets bits #4 and #6 */
		public FlagBitsBuilder() {
			// A builder with no setters called builds flags 80 (0x50), because bits 4 and 6 start
			// set.
			this.bits[4] = true;
			this.bits[6] = true;
		}

		/** bit flags */
		private final boolean[] bits = new boolean[7];

		public final FlagBitsBuilder setFlag3(boolean flag3) {
			this.bits[3] = flag3;
			return this;
		}

		public final FlagBitsBuilder setFlag2(boolean flag2) {
			this.bits[2] = flag2;
			return this;
		}

		public final FlagBitsBuilder setFlag0(boolean flag0) {
			this.bits[0] = flag0;
			return this;
		}

		public final FlagBitsBuilder setFlag1(boolean flag1) {
			this.bits[1] = flag1;
			return this;
		}

		/**
		 * Returns {@link FlagBits} instance constructed from builder data.
		 */
		public final FlagBits build() {
			int flags = 0;
			// Bit i of the result mirrors bits[i]. Seven slots cap the result at 127, inside the
			// constructor's UINT8 range.
			for (int i = 0; (i < this.bits.length); ++i) {
				if (this.bits[i]) {
					Preconditions.checkRange(i, 0, 31);
					flags |= (1 << i);
				}
			}
			return new FlagBits(flags);
		}
	}
}
