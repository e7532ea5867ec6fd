/*
 * Declares a lookup of a zone's byte data by zone name.
 */
package app.timezone;

import app.value.ByteValue;

public interface TimeZoneSource {
    public ByteValue getZone(String zone);
}
