/*
 * Immutable value for one scan hit, pairing the typed address with the advertising data, the
 * signal strength and a timestamp. The constructor validates none of its arguments.
 */
package app.ble;

import app.ble.advertising.AdvertisingData;
import app.ble.common.TypedAddress;
import core.reflect.ReflectiveValue;

public final class ScanResult2 extends ReflectiveValue {
    public ScanResult2(final TypedAddress address, final AdvertisingData advertisement, final Integer rssi, final long timestamp) {
        this.address = address;
        this.advertisement = advertisement;
        this.rssi = rssi;
        this.timestamp = timestamp;
    }

    private final TypedAddress address;

    private final AdvertisingData advertisement;

    /**
     * Boxed Integer with no null check in the constructor, so getRssi may return null, and
     * unboxing that value would throw.
     */
    private final Integer rssi;

    private final long timestamp;

    public final TypedAddress getAddress() {
        return address;
    }

    public final Integer getRssi() {
        return rssi;
    }

    public final AdvertisingData getAdvertisement() {
        return advertisement;
    }

    public final long getTimestamp() {
        return timestamp;
    }
}
