package app.message;

import app.codec.buffer.impl.ByteSourceBuffer;
import app.tzdata.ByteOrder;
import app.tzdata.Preconditions;
import app.tzdata.bytes.Block;
import app.tzdata.bytes.ByteSequenceView;
import app.tzdata.hex.HexCodec;
import app.wire.types.WireConstants;
import core.reflect.ReflectiveValue;

import java.nio.charset.Charset;

public final class DataValue extends ReflectiveValue {

	public DataValue(Block data) {
		if (data == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		// The data must be 1 to 16 bytes long.
		Preconditions.checkRange(data.length(), 1, 16);
		this.data = data;
	}

	/**
	 * Gets the value of {@link #data} as HEX string.
	 * 
	 * @return the data
	 */
	protected static final String toHexString(final DataValue element) {
		if (element == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		final ByteSequenceView data = element.getData();
		// The hex form needs exactly 16 bytes. Shorter data that the constructor accepts throws
		// here.
		if (data.length() != 16) {
			throw new IllegalArgumentException(
					"invalid data size: " + data.length());
		}
		final String result = HexCodec.toHex(data.toArray());
		return result;
	}

	/**
	 * Gets the value of {@link #data} as utf8 string.
	 * 
	 * @return the data
	 */
	protected static final String toUtf8String(final DataValue element) {
		if (element == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		final String result = new String(element.getData().toArray(),
				DataValue.UTF8_CHARSET);
		return result;
	}

	/**
	 * Gets the value of {@link #data} as digit string.
	 * 
	 * @return the data
	 */
	protected static final String toDigitString(final DataValue element) {
		if (element == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		final ByteSequenceView data = element.getData();
		// Exactly 7 bytes are required, giving at most 14 digits.
		if (data.length() != 7) {
			throw new IllegalArgumentException(
					"invalid data size: " + data.length());
		}
		final StringBuilder sb = new StringBuilder();
		// Scans from the last byte to the first, appending the low nibble and then the high
		// nibble, and reverses at the end. Bytes 12 34 56 78 90 12 34 (hex) give "12345678901234".
		for (int i = (data.length()) - (1); (0) <= (i); --i) {
			int octet = data.get(i);
			final int l = octet & 15;
			// A nibble above 9 ends the scan, so only digits after it survive. A last byte of 0xF4
			// yields just "4".
			if (l >= DataValue.DIGITS.length) {
				break;
			}
			sb.append(DataValue.DIGITS[l]);
			final int h = (octet >> 4) & 15;
			if (h >= DataValue.DIGITS.length) {
				break;
			}
			sb.append(DataValue.DIGITS[h]);
		}
		sb.reverse();
		final String result = sb.toString();
		return result;
	}

	/**
	 * Gets the value of {@link #data} as decimal number string.
	 * 
	 * @return the data
	 */
	protected static final String toLongString(final DataValue element) {
		if (element == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		final ByteSequenceView data = element.getData();
		if (data.length() != 4) {
			throw new IllegalArgumentException(
					"invalid data size: " + data.length());
		}
		// Reads the four bytes as an unsigned 32-bit number and prints it in decimal, up to
		// 4294967295.
		final String result = Long
				.toString(new ByteSourceBuffer(data).readUint32(DataValue.ENCODER));
		return result;
	}

	/**
	 * Gets the value of {@link #data}.
	 * 
	 * @return the data
	 */
	public final Block getData() {
		Block result = data;
		return result;
	}

	/** digit characters */
	private static char[] DIGITS;
	/** long value encoder */
	private static ByteOrder ENCODER;
	/** UTF8 charset for data converters */
	private static Charset UTF8_CHARSET;
	/** data */
	private final Block data;

	static {
		// a 16-byte zero value is created but not kept
		new DataValue(Block.copyOf(new byte[16]));
		DIGITS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
		// toLongString reads in the wire-format byte order taken from WireConstants.
		ENCODER = WireConstants.byteOrder;
		UTF8_CHARSET = Charset.forName("UTF-8");
	}

	@Override
	public final String toString() {
		// Delegates to the Block's own string form.
		String result = data.toString();
		return result;
	}
}
