/*
 * Holds text as at most 255 UTF-8 bytes together with the decoded string, which is computed once
 * in the constructor. encodePadded builds one from a string by encoding it and right-padding it
 * with space bytes to an exact length.
 */
package wire.attributes;

import app.tzdata.Preconditions;
import app.tzdata.bytes.Block;
import app.tzdata.bytes.ByteArrays;
import core.reflect.ReflectiveValue;
import java.nio.charset.Charset;
import java.util.Arrays;

public final class TextValue extends ReflectiveValue {

	private static final Charset UTF8_CHARSET;

	static {
		new TextValue(Block.EMPTY);
		UTF8_CHARSET = Charset.forName("UTF-8");
	}

	/**
	 * Encodes the text as UTF-8 and pads it with spaces so the resulting length is equal to {@code valueMaxLength}.
	 */
	@SuppressWarnings("boxing")
	public static TextValue encodePadded(final String text, final int valueMaxLength) {
		if (text == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		Preconditions.checkRange(valueMaxLength, 0, 255);
		final byte[] encodedData = text.getBytes(UTF8_CHARSET);
		// Length is measured in encoded bytes, not characters. For example, "é" takes two bytes
		// and is rejected when valueMaxLength is 1, while "ab" with valueMaxLength 5 gains three
		// 0x20 bytes.
		if (encodedData.length > valueMaxLength) {
			throw new IllegalArgumentException("encoded value string too large - " //
					+ "max: " + valueMaxLength + ", got: " + encodedData.length);
		}
		else if (encodedData.length < valueMaxLength) {
			final byte[] padding =
					new byte[valueMaxLength - encodedData.length];
			Arrays.fill(padding, (byte) 32);
			return new TextValue(Block.of(ByteArrays.concat(encodedData, padding)));
		}
		return new TextValue(Block.of(encodedData));
	}

	private final Block data;
	private final String text;

	public TextValue(final Block data) {
		if (data == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		Preconditions.checkRange(data.length(), 0, 255);
		this.data = data;
		// An empty block yields "" without decoding. Any other block is decoded as UTF-8, so
		// padded values keep their trailing spaces in getText.
		this.text = data.length() == 0 ? "" : new String(this.data.toArray(), UTF8_CHARSET);
	}

	public final Block getData() {
		return data;
	}

	public final int getLength() {
		return data.length();
	}

	public final String getText() {
		return text;
	}

}
