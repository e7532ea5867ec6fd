/*
 * Wraps a non-null Block of bytes without checking its length or content. EMPTY shares
 * Block.EMPTY.
 */
package app.value;

import app.tzdata.bytes.Block;
import core.reflect.ReflectiveValue;

public final class ByteValue
    extends ReflectiveValue
{
    public static final ByteValue EMPTY = new ByteValue(Block.EMPTY);

    /**
     * Runs once at class initialisation and builds an instance from a fixed byte array. The
     * constructor accepts it, since it rejects only null.
     */
    static
    {
        // Sample value for zone 'Europe/Berlin'.
        final byte[] TEMP = 
        {
            1,
            13, // length
            'E', 'u', 'r', 'o', 'p', 'e', '/', 'B', 'e', 'r', 'l', 'i', 'n', 

            2, 2, 0, 60, 3,

            11, 60, 39, 3, 31, 2, 0, 39, 10, 31, 3, 0
        };

        new ByteValue(Block.of(TEMP));
    }

    // Data bytes.
    private final Block data;

    public ByteValue(final Block data)
    {
        if (data == null)
        {
            throw new IllegalArgumentException("'null' argument");
        }
        this.data = data;
    }

    public final Block getData()
    {
        return this.data;
    }
}
