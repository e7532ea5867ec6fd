/*
 * Marker type for advertising payloads; it declares no members.
 */
package app.ble.advertising;

public interface AdvertisingPayload {
}
