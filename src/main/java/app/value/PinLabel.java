/*
 * Pairs a non-empty label string with an Octet pin. Both are checked once in the constructor and
 * never change.
 */
package app.value;

import core.reflect.ReflectiveValue;

/**
 * String label + single octet pin.
 */
public final class PinLabel
    extends ReflectiveValue
{
    // Label text value.
    private final String label;

    // Pin as octet value.
    private final Octet pin;

    public PinLabel(final String label, final Octet pin)
    {
        // The length check dereferences the label, so a null label never reaches the empty-label
        // error. An empty string throws IllegalArgumentException.
        if (label.length() == 0)
        {
            throw new IllegalArgumentException("argument has an invalid length");
        }

        if (pin == null)
        {
            throw new IllegalArgumentException("'null' argument");
        }

        this.label = label;
        this.pin   = pin;
    }

    public final Octet getPin()
    {
        return this.pin;
    }

    public final String getLabel()
    {
        return this.label;
    }
}
