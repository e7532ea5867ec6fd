package standin.lock;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for a lock's radio (the lock is a device and is not rebuilt): while a scan runs it
 * advertises its public 00:15:42 address, its name and its state as 16-bit service UUIDs.
 */
public final class LockRadio {
    private final String address;
    private final String name;
    private final int[] serviceUuids;

    /**
     * @param serviceUuids the state words FieldDecoder reads: model 0xF00n, settings 0xE...
     */
    public LockRadio(String address, String name, int... serviceUuids) {
        this.address = address;
        this.name = name;
        this.serviceUuids = serviceUuids.clone();
    }

    public String getAddress() {
        return address;
    }

    /** AD structures: flags, the complete 16-bit UUID list (little-endian) and the local name. */
    byte[] advertisement() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        out.write(1 + 2 * serviceUuids.length);
        out.write(0x03);
        for (int uuid : serviceUuids) {
            out.write(uuid & 0xFF);
            out.write((uuid >> 8) & 0xFF);
        }
        byte[] text = name.getBytes(StandardCharsets.UTF_8);
        out.write(1 + text.length);
        out.write(0x09);
        out.write(text, 0, text.length);
        return out.toByteArray();
    }

    /** Delivers one advertisement to every scan running on the adapter. */
    public void advertise(BluetoothAdapter adapter, int rssi) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), rssi,
            System.nanoTime());
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        for (ScanCallback callback : shadowOf(scanner).getScanCallbacks()) {
            callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }
}
