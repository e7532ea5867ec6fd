/*
 * Retry count held as an unsigned byte. The constructor accepts 0 to 255 and throws
 * IllegalArgumentException for values such as -1 or 256.
 */
package app.message;

import core.reflect.ReflectiveValue;

public final class RetryCount
    extends ReflectiveValue
{
    private final int count;

    public RetryCount(final int count)
    {
        if (!((0 <= count) && (count <= 0xff)))
        {
            throw new IllegalArgumentException("argument out of range (UINT8)");
        }
        this.count = count;
    }

    public final int getCount()
    {
        return this.count;
    }
}
