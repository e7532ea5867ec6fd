/*
 * Wi-Fi callback type that declares no methods for implementers.
 */
package sdk.device.wifi;

public interface WifiCallback {
}
