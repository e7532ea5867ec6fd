package app.ble.common;

import app.handle.value.impl.BaseValue;

/**
 * BLE GATT channel media type.
 */
public final class GattTransport extends BaseValue<TypedAddress> {
    public GattTransport(final TypedAddress address) {
        // Pairs the address with the fixed media-type label "BTLE-GATT".
        super("BTLE-GATT", address);
    }
}
