/*
 * Fixed set of seven device models, with no values or behaviour of their own.
 */
package app.model;

public enum DeviceModel {
    LIBRA,
    X1R_EVO,
    ARIES,
    STYLOS_LED,
    STYLOS_KD,
    LOCKER,
    SMART_RELAY
}
