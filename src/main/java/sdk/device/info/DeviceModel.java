/*
 * Device models, the values a DeviceDescriptor reports through getModel.
 */
package sdk.device.info;

public enum DeviceModel {

    ARIES,
    LIBRA,
    LOCKER,
    SMART_RELAY,
    STYLOS_LED, STYLOS_KD,
    X1R_EVO,
}
