/*
 * Six-byte hardware address; the constructor refuses a null Block or any length other than six.
 * toString joins the HexCodec.toHex text of each byte, putting a colon before every byte except
 * the first, so six bytes give five separators.
 */
package app.model;

import app.tzdata.bytes.Block;
import app.tzdata.hex.HexCodec;
import core.reflect.ReflectiveValue;

public final class MacAddress extends ReflectiveValue {

    private final Block bytes;

    public MacAddress(Block bytes) {
        if (bytes == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        if (bytes.length() != 6) {
            throw new IllegalArgumentException("invalid size: " + bytes.length());
        }

        this.bytes = bytes;
    }

    public final Block getBytes() {
        return bytes;
    }

    @Override
    public final String toString() {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < bytes.length(); ++i) {
            if (i > 0) {
                result.append(":");
            }

            result.append(HexCodec.toHex(bytes.get(i)));
        }

        return result.toString();
    }
}
