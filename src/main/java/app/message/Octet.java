/*
 * Immutable int restricted to the unsigned byte range 0 to 255. The constructor is the only place
 * the range is checked.
 */
package app.message;

import core.reflect.ReflectiveValue;

public final class Octet
    extends ReflectiveValue
{
    static
    {
        new Octet(0);
        new Octet(1);
    }
    
    /**
     * Octet value.
     */
    private final int value;

    /**
     * Default constructor.
     *
     * @param value octet value.
     */
    public Octet(final int value)
    {
        // Accepts 0 through 255 inclusive; e.g. 255 passes, while 256 and -1 throw
        // IllegalArgumentException.
        if (!((0 <= value) && (value <= 0xff)))
        {
            throw new IllegalArgumentException("argument out of range (UINT8)");
        }
        this.value = value;
    }

    /**
     * Getter.
     *
     * @return octet value.
     */
    public final int getValue()
    {
        return this.value;
    }
}
