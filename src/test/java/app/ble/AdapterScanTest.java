/*
 * Drives the app's BLE adapter wrapper against Robolectric's shadow Bluetooth stack. setUp clears
 * the AdapterProvider singleton so every test gets a new adapter, with no scan starts carried over
 * from an earlier test. It also grants fine-location permission before the adapter is obtained.
 * Tests switch the shadow adapter on or off, start scans with a listener that only records
 * results, and inject scan results straight into the platform scanner's registered callbacks.
 */
package app.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import app.kit.ble.core.impl.platform.AdapterProvider;
import d.c.c.a.a.error.ReadException;
import d.c.c.a.a.error.StateException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The adapter layer: scan start rules and the results it hands on. */
@RunWith(RobolectricTestRunner.class)
public class AdapterScanTest {
    private BluetoothAdapter platform;
    private Adapter adapter;
    private final List<ScanResult2> results = new ArrayList<>();
    private final ScanListener listener = new ScanListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onResult(ScanResult2 result) {
            results.add(result);
        }

        @Override
        public void onStop() {
        }
    };

    @Before
    public void setUp() throws Exception {
        // Reflection resets the private static singleton to null; without it the adapter from the
        // previous test, and its start history, would be reused.
        java.lang.reflect.Field instance = AdapterProvider.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        platform = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        adapter = AdapterProvider.getInstance(context).getAdapter().getAdapter();
    }

    private void deliver(String address, int type) {
        BluetoothDevice device = platform.getRemoteDevice(address);
        shadowOf(device).setType(type);
        // A minimal scan record and an RSSI of -50 are enough; only the address and device type
        // differ between calls.
        ScanResult result = new ScanResult(device,
            ScanRecord.parseFromBytes(new byte[] {2, 1, 6}), -50, System.nanoTime());
        // Every callback the adapter registered on the shadow scanner receives the result, as the
        // platform would report a match.
        for (ScanCallback callback : shadowOf(platform.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    @Test
    public void leDevicesReachTheListenerOthersAreDropped() throws Exception {
        shadowOf(platform).setEnabled(true);
        adapter.startScan(listener);
        deliver("00:15:42:00:00:01", BluetoothDevice.DEVICE_TYPE_LE);
        deliver("00:15:42:00:00:02", BluetoothDevice.DEVICE_TYPE_CLASSIC);
        // The assertions come after draining the main looper, so any listener delivery posted to
        // it has run.
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
        assertEquals("00:15:42:00:00:01", results.get(0).getAddress().getAddress().toString());
    }

    @Test
    public void scanningWithBluetoothOffFails() {
        shadowOf(platform).setEnabled(false);
        assertThrows(ReadException.class, () -> adapter.startScan(listener));
    }

    @Test
    public void theSixthStartWithinThirtySecondsIsRefused() throws Exception {
        shadowOf(platform).setEnabled(true);
        // Five start/stop pairs in quick succession are accepted; the sixth start is expected to
        // throw StateException.
        for (int i = 0; i < 5; i++) {
            adapter.startScan(listener);
            adapter.stopScan();
        }
        assertThrows(StateException.class, () -> adapter.startScan(listener));
    }
}
