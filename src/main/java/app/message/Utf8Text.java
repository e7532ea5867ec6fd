package app.message;

import app.tzdata.Preconditions;
import app.tzdata.bytes.Block;
import core.reflect.ReflectiveValue;

import java.nio.charset.Charset;

public final class Utf8Text extends ReflectiveValue {

	/** utf8 charset */
	private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

	public Utf8Text(Block data) {
		if (data == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		// The data must hold 1 to 32 bytes, so an empty block is rejected.
		Preconditions.checkRange(data.length(), 1, 32);
		this.data = data;
	}

	/**
	 * Gets the value of {@link #data} as utf8 string.
	 * 
	 * @return the data
	 */
	public final String getText() {
		// Decodes on every call. Bytes that are not valid UTF-8 become replacement characters
		// instead of throwing.
		String result = new String(this.data.toArray(), UTF8_CHARSET);
		return result;
	}

	/**
	 * Gets the value of {@link #data}.
	 * 
	 * @return the data
	 */
	public final Block getData() {
		Block result = this.data;
		return result;
	}

	/** data */
	private final Block data;
}
