/*
 * Six-byte device address stored as a Block, ordered by byte comparison and printed as
 * colon-separated hex.
 */
package app.ble.common;

import app.tzdata.bytes.Block;
import app.tzdata.hex.HexCodec;
import core.reflect.ReflectiveValue;

/**
 * BLE device address.
 */
public final class MacAddress extends ReflectiveValue implements Comparable {
    public MacAddress(final byte[] bytes) {
        if (bytes == null) throw new IllegalArgumentException("'null' argument");
        // Only exactly six bytes are accepted. For example, a 7-byte array throws with the message
        // "invalid size: 7".
        if (bytes.length != LENGTH) throw new IllegalArgumentException("invalid size: " + bytes.length);

        this.bytes = Block.copyOf(bytes);
    }

    /**
     * Compares the address bytes only, irrespective of the address type.
     */
    public final int compareAddress(final MacAddress other) {
        if (other == null) {
            return 1;
        } else {
            return this.bytes.compareTo(other.bytes);
        }
    }

    @Override
    public final int compareTo(final Object o) {
        final MacAddress other = (MacAddress) o;

        if (other == null) {
            return 1;
        } else {
            return this.bytes.compareTo(other.bytes);
        }
    }

    private static final int LENGTH = 6;

    private final Block bytes;

    public final Block getBytes() {
        return bytes;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        // Writes each byte through HexCodec with a colon before every byte except the first, so
        // six bytes give six hex groups separated by five colons.
        for (int i = 0; i < this.bytes.length(); ++i) {
            if (i > 0) sb.append(":");
            sb.append(HexCodec.toHex(this.bytes.get(i)));
        }
        return sb.toString();
    }
}
