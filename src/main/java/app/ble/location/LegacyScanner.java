/*
 * Scans through the pre-Lollipop BluetoothAdapter.startLeScan call, acting as its own
 * LeScanCallback so every advertisement goes straight to notifyScanResult. Starting only requires
 * Bluetooth to be enabled, and a start that throws a RuntimeException or returns false surfaces as
 * ServiceException.
 */
package app.ble.location;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import app.ble.common.PhyFeatures;
import d.c.c.a.a.error.ReadException;
import d.c.c.a.a.error.ServiceException;
import app.kit.ble.core.impl.platform.adapter.BluetoothAdapterApi;
import scan.Scanner;
import app.timing.Clock;

public final class LegacyScanner
    extends AbstractScanner
    implements BluetoothAdapter.LeScanCallback, Scanner {

    public LegacyScanner(Clock clock, Context context) {

        super(clock, context);
    }

    /**
     * Runtime failures while stopping are swallowed; AbstractScanner has already marked the scan
     * stopped by then.
     */
    @Override
    protected final void stopPlatformScan(BluetoothAdapterApi adapter) {

        try {

            BluetoothAdapter bluetoothAdapter = adapter.getBluetoothAdapter();
            bluetoothAdapter.stopLeScan(this);
        } catch (RuntimeException e) {

            ;
        }
    }

    @Override
    protected final void startPlatformScan(BluetoothAdapterApi adapter, PhyFeatures phyFeatures) {

        try {

            if (phyFeatures != null) {

                phyFeatures.supportsLegacyAdvertising();
                throw null;
            }

            // startLeScan returning false and throwing both become ServiceException, which
            // startScanning catches to release the scan.
            boolean initiated;
            try {

                // the method might throw a RuntimeException when something unexpected is encountered
                BluetoothAdapter bluetoothAdapter = adapter.getBluetoothAdapter();
                initiated = bluetoothAdapter.startLeScan(this);
            } catch (RuntimeException e) {

                ServiceException error = new ServiceException("failed to start scan", e);
                throw error;
            }

            if (!initiated) {

                // scan couldn't be started
                ServiceException error = new ServiceException("failed to start scan");
                throw error;
            }
        } catch (Throwable t) {

            // Lets the checked ServiceException leave this method, whose override declares no
            // exceptions, so it reaches startScanning.
            throw rethrow(t);
        }
    }

    @Override
    protected final void verifyAdapter(BluetoothAdapterApi adapter)
        throws ReadException {

        checkBluetoothEnabled(adapter);
    }


    /**
     * Called on a platform thread for each advertisement; the ScanResult2 returned by
     * notifyScanResult is not needed here.
     */
    @Override
    public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

        notifyScanResult(device, rssi, scanRecord);
    }

    // rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {

        // The cast is unchecked and T is inferred as RuntimeException at the call site, so the
        // compiler accepts any throwable; the RuntimeException return type exists only so callers
        // can write throw rethrow(t).
        throw (T) thrown;
    }

}
