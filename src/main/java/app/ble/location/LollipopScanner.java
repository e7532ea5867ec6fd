/*
 * Scans through the BluetoothLeScanner API, using one ScanCallback instance both to start and to
 * stop. Results, single or batched, are unpacked into device, RSSI and raw record bytes and passed
 * to notifyScanResult, and a platform scan failure calls forceStop. Subclasses shape the scan
 * through configureSettings, which startPlatformScan calls before building ScanSettings.
 */
package app.ble.location;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import app.ble.common.PhyFeatures;
import app.ble.common.ScanRecord2;
import d.c.c.a.a.error.ConnectionException;
import d.c.c.a.a.error.ReadException;
import d.c.c.a.a.error.ServiceException;
import app.kit.ble.core.impl.platform.adapter.BluetoothAdapterApi;
import scan.filter.ScanFilterConverter;
import scan.Scanner;
import app.codec.Encoder;
import app.timing.Clock;

import java.util.List;

public class LollipopScanner extends AbstractScanner
    implements Scanner {

    /**
     * Converter from ScanRecord2 filter descriptions to platform ScanFilter objects.
     */
    protected final Encoder<ScanRecord2, ScanFilter> filterConverter;

    /**
     * The same instance must go to stopScan as to startScan, since the platform identifies the
     * running scan by its callback.
     */
    protected final ScanCallback scanCallback;

    private final class ScanCallbackImpl
        extends ScanCallback {

        /**
         * Batch delivery unpacks each entry through onScanResult; the flags value passed along is
         * not read there.
         */
        @Override
        public final void onBatchScanResults(List<ScanResult> results) {

            if ((results == null) || results.isEmpty()) {

                return;
            }

            for (ScanResult r : results) {

                int flags = 1;
                onScanResult(flags, r);
            }
        }

        /**
         * The listener learns of the failure only as onStop; forceStop clears the scan state
         * without calling stopPlatformScan.
         */
        @Override
        public final void onScanFailed(int errorCode) {

            ServiceException error = new ServiceException("Scan Failed - EC: " + errorCode);
            forceStop();
            return;
        }

        @Override
        public final void onScanResult(int flags, ScanResult scanResult) {

            if (scanResult == null) {

                return;
            }

            ScanRecord record = scanResult.getScanRecord();
            // A missing ScanRecord gives null bytes, which buildScanResult turns into an empty
            // block.
            byte[] rawRecord = (record == null) ? (null) : (record.getBytes());

            BluetoothDevice device = scanResult.getDevice();
            int rssi = scanResult.getRssi();

            notifyScanResult(device, rssi, rawRecord);
        }

    }

    public LollipopScanner(Clock clock, Context context) {

        super(clock, context);

        this.scanCallback = new ScanCallbackImpl();

        this.filterConverter = new ScanFilterConverter();
    }


    @Override
    protected void verifyAdapter(BluetoothAdapterApi adapter)
        throws ReadException, ConnectionException {

        checkBluetoothEnabled(adapter);
    }

    /**
     * Base settings: a report delay of 0 makes the platform deliver results one by one through
     * onScanResult rather than in batches, and low-latency mode scans at the highest duty cycle.
     * Overrides call this first.
     */
    protected void configureSettings(ScanSettings.Builder builder, PhyFeatures phyFeatures) {

        // configure, so that all scan results are delivered immediately
        builder.setReportDelay(0L);

        if (phyFeatures != null) {

            phyFeatures.supportsPeriodicAdvertising();
        }

        int scanMode = ScanSettings.SCAN_MODE_LOW_LATENCY;
        builder.setScanMode(scanMode);
    }


    @Override
    protected final void stopPlatformScan(BluetoothAdapterApi adapter) {

        // getBluetoothLeScanner returns null while Bluetooth is off, in which case there is
        // nothing to stop.
        BluetoothAdapter bluetoothAdapter = adapter.getBluetoothAdapter();
        BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        if (scanner == null) {

            return;
        }

        try {

            ScanCallback callback = this.scanCallback;
            scanner.stopScan(callback);
        } catch (RuntimeException e) {

            ;
        }
    }

    @Override
    protected void startPlatformScan(BluetoothAdapterApi adapter, PhyFeatures phyFeatures) {

        try {

            BluetoothAdapter bluetoothAdapter = adapter.getBluetoothAdapter();
            BluetoothLeScanner retrievedScanner = bluetoothAdapter.getBluetoothLeScanner();
            // A null scanner, as when Bluetooth is off, is reported as ServiceException.
            if (retrievedScanner == null) {

                ServiceException error = new ServiceException("failed to retrieve LeScanner");
                throw error;
            }

            ScanSettings.Builder builder = new ScanSettings.Builder();
            configureSettings(builder, phyFeatures);

            if (phyFeatures != null) {

                phyFeatures.supportsLegacyAdvertising();
            }

            ScanSettings scanSettings = builder.build();

            // A null filter list scans for all advertisements; the settings come from
            // configureSettings.
            retrievedScanner.startScan(null, scanSettings, this.scanCallback);
        } catch (Throwable t) {

            // Checked exceptions, ServiceException included, leave through rethrow without being
            // declared, so startScanning can catch them.
            throw rethrow(t);
        }
    }

    // rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {

        // T is inferred as RuntimeException at throw rethrow(t), so no throws clause is demanded;
        // at run time the original throwable is thrown unchanged.
        throw (T) thrown;
    }

}
