/*
 * Address kind; TypedAddress ordering puts PUBLIC before RANDOM by declaration order.
 */
package app.ble.common;

public enum AddressType {
    PUBLIC,

    RANDOM
}
