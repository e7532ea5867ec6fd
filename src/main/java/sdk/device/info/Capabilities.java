/*
 * Four yes-or-no feature checks: passage, VIP, RFID and fingerprint support.
 */
package sdk.device.info;

public interface Capabilities {

    boolean isPassageCapable();
    boolean isVipCapable();
    boolean isRfidCapable();
    boolean isFingerprintCapable();
}
