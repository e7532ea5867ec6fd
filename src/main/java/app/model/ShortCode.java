/*
 * Wraps a string checked by Preconditions.checkStringLength against 8. getPrefix returns
 * characters 0 to 4 and getSuffix characters 5 to 7, so "ABCDE123" splits into "ABCDE" and "123".
 * A string shorter than eight characters makes substring throw StringIndexOutOfBoundsException.
 */
package app.model;

import app.tzdata.Preconditions;
import core.reflect.ReflectiveValue;

public final class ShortCode extends ReflectiveValue {

    private final String value;

    public ShortCode(String value) {
        Preconditions.checkStringLength(value, 8);
        this.value = value;
    }

    public static String getPrefix(ShortCode code) {
        if (code == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        return code.value.substring(0, 5);
    }

    public static String getSuffix(ShortCode code) {
        if (code == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        return code.value.substring(5, 8);
    }

    public final String getValue() {
        return value;
    }
}
