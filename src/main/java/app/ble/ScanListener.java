/*
 * Callback for scan start, delivery of scan results, and scan stop.
 */
package app.ble;

public interface ScanListener {
    void onStart();
    void onResult(final ScanResult2 result);
    void onStop();
}
