/*
 * Read-only view of advertising content: connectability, service UUIDs as ints, local name.
 */
package app.ble.advertising;

public interface AdvertisingData {
    boolean isConnectable();

    int[] getServiceUuids();

    String getLocalName();
}
