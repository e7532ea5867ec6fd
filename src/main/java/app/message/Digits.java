package app.message;

import core.reflect.ReflectiveValue;

import java.util.regex.Pattern;

/**
 * Digit string of at most 14 characters.
 */
public final class Digits
    extends ReflectiveValue
{
    /**
     * Empty value.
     */
    public static final Digits EMPTY = new Digits("");

    /**
     * Java's \d matches only ASCII 0-9 unless UNICODE_CHARACTER_CLASS is set, so digits from other
     * scripts are rejected.
     */
    private static final Pattern DIGITS_PATTERN =
        Pattern.compile("\\d*");

    /**
     * Text value.
     */
    private final String value;

    /**
     * Default constructor.
     *
     * @param value text value.
     */
    private Digits(final String value)
    {
        if (value == null)
        {
            throw new IllegalArgumentException("'null' argument");
        }

        final int length = value.length();

        // Empty.
        if (length == 0)
        {
            this.value = "";
        }
        else
        // Validate size range.
        if (length > 14)
        {
            // Length is checked before the pattern, so any 15 characters fail here whatever they
            // are; 14 digits is the maximum.
            throw new IllegalArgumentException(
                "invalid value (too long): '" + value + "'"
            );
        }
        else
        // Validate value.
        if (!DIGITS_PATTERN.matcher(value).matches())
        {
            throw new IllegalArgumentException(
                "invalid value: '" + value + "'"
            );
        }
        else
        {
            this.value = value;
        }
    }

    /**
     * Parsing factory method.
     *
     * @param text text input.
     * @return parsed instance.
     */
    public static Digits parse(final String text)
    {
        // Null and "" both return the shared EMPTY. Input is not trimmed, so " 1234" fails the
        // pattern.
        if ((text == null) || (text.length() == 0))
        {
            return EMPTY;
        }
        else
        {
            return new Digits(text);
        }
    }

    /**
     * Getter.
     *
     * @return length.
     */
    public final int length()
    {
        return this.value.length();
    }

    /**
     * Getter.
     *
     * @return string value.
     */
    public final String getValue()
    {
        return this.value;
    }

    /**
     * Shortcut.
     *
     * @return true if empty.
     */
    public final boolean isEmpty()
    {
        return this.value.length() == 0;
    }

    /**
     * Shortcut.
     *
     * @return true if empty or of size 4.
     */
    public final boolean isEmptyOrFour()
    {
        final int length = this.value.length();

        // "1234" and "" give true; "123" and "12345" give false.
        return (length == 0) || (length == 4);
    }
}
