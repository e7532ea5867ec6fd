/*
 * Device types reported to JavaScript by constant name through DeviceState.
 */
package it.evverel.modules.argosdk.react.model;

public enum DeviceType {
    ARIES,
    LIBRA,
    LOCKER,
    SMART_RELAY,
    STYLOS,
    STYLOS_DISPLAY,
    X1REVO,
}
