package app.message;

import app.tzdata.Preconditions;
import app.tzdata.bytes.Block;
import core.reflect.ReflectiveValue;

import java.nio.charset.Charset;

/**
 * UTF-8 text of at most 32 bytes.
 */
public final class Nonce
    extends ReflectiveValue
{
    // Charset.
    private static final Charset CHARSET = Charset.forName("UTF-8");

    // Empty.
    public static final Nonce EMPTY = new Nonce(Block.EMPTY);

    /**
     * Data bytes.
     */
    private final Block data;

    /**
     * Text value.
     */
    private final String text;

    /**
     * Default constructor.
     *
     * @param data data bytes.
     */
    public Nonce(final Block data)
    {
        if (data == null)
        {
            throw new IllegalArgumentException("'null' argument");
        }

        // Validate range.
        Preconditions.checkRange(data.length(), 0, 32);

        this.data = data;
        // The limit of 32 counts bytes, not characters. Empty data yields "" without decoding.
        // Malformed UTF-8 decodes with replacement characters rather than failing.
        this.text = (data.length() == 0)
                         ? ""
                         : new String(this.data.toArray(), CHARSET);
    }

    /**
     * Getter.
     *
     * @return data bytes.
     */
    public final Block getData()
    {
        return this.data;
    }

    /**
     * Getter.
     *
     * @return text value.
     */
    public final String getText()
    {
        return this.text;
    }

    /**
     * @param in text input.
     * @return parsed nonce value.
     */
    public static Nonce fromText(final String in)
    {
        if (in == null)
        {
            throw new IllegalArgumentException("'null' argument");
        }

        // Whitespace is trimmed before the size is measured; the constructor itself never trims.
        // Ten 3-byte characters are 30 bytes and pass; eleven are 33 bytes and throw.
        final String temp = in.trim();
        final byte[] bytes = temp.getBytes(CHARSET);

        return new Nonce(Block.of(bytes));
    }

}
