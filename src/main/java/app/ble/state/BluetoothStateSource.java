/*
 * Single query contract reporting whether a Bluetooth state source is enabled.
 */
package app.ble.state;

public interface BluetoothStateSource {
    boolean isEnabled();
}
