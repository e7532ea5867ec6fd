/*
 * Wi-Fi configuration type that declares no members for implementers.
 */
package sdk.device.wifi;

public interface WifiConfig {
}
