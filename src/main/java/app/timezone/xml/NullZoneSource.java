/*
 * A TimeZoneSource with no zones: getZone checks that the name is non-null and non-empty, then
 * returns null.
 */
package app.timezone.xml;

import app.timezone.TimeZoneSource;
import app.value.ByteValue;

public final class NullZoneSource implements TimeZoneSource {
    @Override
    public final ByteValue getZone(String zone) {
        if (zone == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        if (zone.length() == 0) {
            throw new IllegalArgumentException("argument has an invalid length");
        }

        return null;
    }
}
