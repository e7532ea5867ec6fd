/*
 * Runs one Bluetooth LE scan per instance and relays its start, results and stop to a ScanListener
 * on the main thread, while subclasses supply the platform calls through verifyAdapter,
 * startPlatformScan and stopPlatformScan. startScan claims the scanning flag, checks the adapter,
 * stores listener and adapter, then starts the platform scan. Platform callbacks feed
 * notifyScanResult, which turns raw device data into ScanResult2 objects and delivers them only
 * while both listener and adapter are set. stopScan, forceStop and an adapter-state broadcast
 * receiver all end a scan by clearing that shared state.
 */
package app.ble.location;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import app.ble.ScanListener;
import app.ble.ScanResult2;
import app.ble.common.AddressType;
import app.ble.common.MacAddress;
import app.ble.common.PhyFeatures;
import app.ble.common.TypedAddress;
import d.c.c.a.a.error.BluetoothException;
import d.c.c.a.a.error.ConnectionException;
import d.c.c.a.a.error.ReadException;
import d.c.c.a.a.error.ServiceException;
import app.kit.ble.core.impl.platform.adapter.BluetoothAdapterApi;
import scan.Scanner;
import app.gatt.CachedCharacteristics;
import app.gatt.codec.ResultCodecs;
import app.gatt.codec.impl.DefaultCodecs;
import app.tzdata.bytes.Block;
import app.tzdata.hex.HexCodec;
import app.timing.Clock;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public abstract class AbstractScanner
    implements Scanner {

    /**
     * Handler on the main looper; every listener callback (start, result, stop) is posted through
     * it, so listeners run on the main thread rather than on the caller's or the platform
     * callback's thread.
     */
    private final AtomicReference<Handler> handler;
    /**
     * Listener of the active scan; null when idle, and cleared before the platform scan is stopped
     * so that results arriving late are dropped.
     */
    private final AtomicReference<ScanListener> currentListener;
    /**
     * Adapter passed to startScan; kept so stopScan can hand it to stopPlatformScan, and checked
     * by notifyScanResult before delivering a result.
     */
    private final AtomicReference<BluetoothAdapterApi> currentAdapter;

    protected final Context context;
    protected final Clock clock;
    /**
     * Decoder set handed to every CachedCharacteristics built from a scan record.
     */
    protected final ResultCodecs scanRecorder;

    /**
     * True from the moment startScanning claims the scan until a stop or a failed start resets it;
     * getAndSet makes claiming and releasing atomic.
     */
    private final AtomicBoolean scanning;
    /**
     * Stops a running scan when the adapter reports it is leaving the on state.
     */
    private final AdapterStateReceiver receiver;

    public AbstractScanner(Clock clock, Context context) {

        super();

        this.scanRecorder = new DefaultCodecs();
        this.scanning = new AtomicBoolean(false);
        this.currentListener = new AtomicReference<ScanListener>(null);
        this.currentAdapter = new AtomicReference<BluetoothAdapterApi>(null);
        this.handler = new AtomicReference<Handler>(new Handler(Looper.getMainLooper()));

        this.receiver = new AdapterStateReceiver();

        if (clock == null) {

            throw new IllegalArgumentException("'null' argument");
        }

        if (context == null) {

            throw new IllegalArgumentException("'null' argument");
        }

        this.clock = clock;
        this.context = context;

        IntentFilter scanState = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // The receiver is registered for the whole life of the object, not just while scanning;
        // onReceive filters on isScanning instead.
        this.context.registerReceiver(this.receiver, scanState);
    }

    /**
     * Turns one advertisement into a ScanResult2, or returns null when the device is classic or of
     * unknown type, or when any step throws a RuntimeException, such as an address that HexCodec
     * cannot parse as 6 bytes.
     */
    private ScanResult2 buildScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {

        try {

            // The timestamp is taken before any parsing, so it marks when the advertisement was
            // received.
            long addedTs = clock.now();

            int deviceType = device.getType();
            switch (deviceType) {
                case BluetoothDevice.DEVICE_TYPE_DUAL:
                case BluetoothDevice.DEVICE_TYPE_LE:
                    break;

                default:
                    // ignore classic and unknown devices
                    return null;
            }

            String deviceAddress = device.getAddress();
            if (deviceAddress == null) {

                throw new IllegalArgumentException("'null' argument");
            }

            if (deviceAddress.length() == 0) {

                throw new IllegalArgumentException("argument has an invalid length");
            }

            byte[] deviceAddressRaw = HexCodec.parse(deviceAddress, 6);

            MacAddress mac = new MacAddress(deviceAddressRaw);
            // Every result built here carries AddressType.PUBLIC.
            TypedAddress address = new TypedAddress(AddressType.PUBLIC, mac);

            // A null or zero-length record becomes Block.EMPTY, so CachedCharacteristics never
            // receives null.
            Block payload = ((scanRecord == null) || (scanRecord.length == 0)) ? (Block.EMPTY) : (Block.of(scanRecord));
            CachedCharacteristics characteristics = new CachedCharacteristics(payload, this.scanRecorder);

            ScanResult2 scanResult = new ScanResult2(address, characteristics, rssi, addedTs);
            return scanResult;
        } catch (RuntimeException e) {

            // Any runtime failure while building, including the IllegalArgumentExceptions thrown
            // above, yields null, which notifyScanResult treats as no result.
            return null;
        }
    }

    /**
     * Calling again with the same listener while a scan runs is a no-op; a different listener gets
     * IllegalStateException.
     */
    private synchronized void startScanning(BluetoothAdapterApi adapter, ScanListener listener)
        throws ReadException, ConnectionException {

        if (adapter == null) {

            throw new IllegalArgumentException("'null' argument");
        }

        if (listener == null) {

            throw new IllegalArgumentException("'null' argument");
        }

        AtomicBoolean scanning = this.scanning;
        // getAndSet claims the scan in one step, so of two racing callers only the first sees
        // false.
        boolean scanningWasActive = scanning.getAndSet(true);

        if (scanningWasActive) {

            AtomicReference<ScanListener> currentListener = this.currentListener;

            ScanListener existingListener = currentListener.get();
            // Identity comparison: only the very same listener object counts as a repeat call.
            if (existingListener != listener) {

                IllegalStateException error = new IllegalStateException("already scanning");
                throw error;
            }

            // return if scanning has already been initiated
            return;
        }

        try {

            // verify that the bluetooth adapter can actually activate a scan
            verifyAdapter(adapter);

            // set the current listener before scanning, just in case a scan result is received late
            AtomicReference<ScanListener> currentListener = this.currentListener;
            // Listener and adapter must both be set before the platform starts, because
            // notifyScanResult drops results while either is null.
            currentListener.set(listener);
            AtomicReference<BluetoothAdapterApi> currentAdapter = this.currentAdapter;
            // The platform scan below is started with no PhyFeatures, so subclass branches on
            // non-null features are not taken from this path.
            currentAdapter.set(adapter);

            // initiate the scan
            startPlatformScan(adapter, null);

            // notify listener of activation
            ScanListener externalListener = listener;
            // onStart is posted only after the platform call returned without throwing; a failed
            // post is ignored and does not undo the scan.
            if (externalListener != null) {

                StartedRunnable runnable = new StartedRunnable(externalListener);
                try {

                    AtomicReference<Handler> mainThreadRef = this.handler;

                    Handler h = mainThreadRef.get();
                    h.post(runnable);
                } catch (RuntimeException e) {

                    ;
                }
            }
        } catch (ServiceException error) {

            // A ServiceException from the platform start releases the listener and the scan claim
            // so a later startScan can try again, then propagates to the caller.
            AtomicReference<ScanListener> currentListener = this.currentListener;
            currentListener.set(null);
            scanning = this.scanning;
            scanning.set(false);

            throw error;
        } catch (RuntimeException error) {

            // Any other runtime failure resets all three pieces of state before rethrowing.
            this.currentListener.set(null);
            this.currentAdapter.set(null);
            this.scanning.set(false);

            throw error;
        }
    }


    /**
     * Subclass hook run before any platform call; it throws to refuse the start, for example when
     * Bluetooth is off or a permission is missing.
     */
    protected abstract void verifyAdapter(BluetoothAdapterApi adapter)
        throws ReadException, ConnectionException;

    /**
     * Shared precondition for verifyAdapter implementations: a null adapter throws
     * IllegalArgumentException, a disabled one throws ReadException.
     */
    protected static void checkBluetoothEnabled(BluetoothAdapterApi adapter)
        throws ReadException {

        if (adapter == null) {

            throw new IllegalArgumentException("'null' argument");
        }

        // make sure that bluetooth is enabled
        if (!adapter.isEnabled()) {

            ReadException error = new ReadException("BT disabled");
            throw error;
        }
    }

    /**
     * Stops the platform scan for the adapter stored at start; stopScan calls it after the scan
     * has already been marked stopped and the listener cleared.
     */
    protected abstract void stopPlatformScan(BluetoothAdapterApi adapter);

    /**
     * Starts the platform scan; startScanning catches ServiceException and RuntimeException from
     * it to reset the scan state.
     */
    protected abstract void startPlatformScan(BluetoothAdapterApi adapter, PhyFeatures phyFeatures);

    /**
     * Entry point for subclass callbacks. It returns the built result even when no listener or
     * adapter is set and nothing is delivered, and returns null when building failed.
     */
    protected final ScanResult2 notifyScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {

        ScanResult2 result = buildScanResult(device, rssi, scanRecord);
        if (result == null) {

            return null;
        }

        if (result != null) {

            AtomicReference<ScanListener> runningListener = this.currentListener;

            ScanListener externalListener = runningListener.get();
            if (externalListener == null) {

                ;
            } else {

                AtomicReference<BluetoothAdapterApi> runningAdapter = this.currentAdapter;
                // Both listener and adapter must be set; either being null means no scan is
                // active, and the result is dropped.
                if (runningAdapter.get() == null) {

                    ;
                } else {

                    // The listener captured here receives the result even if the scan stops before
                    // the runnable runs.
                    ResultRunnable runnable = new ResultRunnable(externalListener, result);
                    try {

                        AtomicReference<Handler> mainThreadRef = this.handler;
                        Handler h = mainThreadRef.get();
                        h.post(runnable);
                    } catch (RuntimeException e) {

                        ;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Handles the adapter state broadcasts registered in the constructor, stopping a running scan
     * on any reported state other than STATE_ON, such as STATE_TURNING_OFF or STATE_OFF.
     */
    private final class AdapterStateReceiver
        extends BroadcastReceiver {

        private AdapterStateReceiver() {

            super();
        }

        @Override
        public final void onReceive(Context context, Intent intent) {

            // Checked first so broadcasts do no further work while idle.
            boolean scanActive = isScanning();
            if (!scanActive) {

                // ignore if scan is not running
                return;
            }

            String action = intent.getAction();
            if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {

                // not the correct action -> do nothing
                return;
            }

            if (!intent.hasExtra(BluetoothAdapter.EXTRA_STATE)) {

                // no state specified -> do nothing
                return;
            }

            // A missing value would read as BluetoothAdapter.ERROR, but the hasExtra check above
            // has already returned in that case.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_ON) {

                // adapter is still on -> nothing to do
                return;
            }

            try {

                // never taken; lets the handler below catch the checked exception
                if (false) {

                    throw (BluetoothException) null;
                }

                // stopScan is synchronized and returns false when the scan is already stopped, so
                // a second broadcast after the stop does nothing.
                AbstractScanner.this.stopScan();
            } catch (BluetoothException e) {

                // ignored, since we are shutting down anyway
                ;
            }
        }

    }

    /**
     * Synchronized together with stopScan and forceStop, so a start and a stop never interleave on
     * this instance.
     */
    @Override
    public final synchronized void startScan(BluetoothAdapterApi adapter, ScanListener listener)
        throws ReadException, ConnectionException {

        startScanning(adapter, listener);
    }

    /**
     * Lock-free read of the flag; it turns true as soon as a start claims the scan, before the
     * platform scan is running.
     */
    @Override
    public final boolean isScanning() {

        AtomicBoolean scanning = this.scanning;
        return scanning.get();
    }

    /**
     * Returns false when no scan was active. Otherwise the listener is cleared first so platform
     * results arriving during shutdown are dropped, the platform scan is stopped with the stored
     * adapter, and onStop is posted to the former listener.
     */
    @Override
    public final synchronized boolean stopScan() {

        AtomicBoolean scanning = this.scanning;
        boolean scanningWasActive = scanning.getAndSet(false);
        if (!scanningWasActive) {

            return false;
        }

        AtomicReference<ScanListener> currentListener = this.currentListener;
        ScanListener existingListener = currentListener.get();

        // set the current listener to null since scan has ended
        // do this before terminating the scan
        currentListener.set(null);

        AtomicReference<BluetoothAdapterApi> currentAdapter = this.currentAdapter;
        BluetoothAdapterApi adapter = currentAdapter.get();
        stopPlatformScan(adapter);
        currentAdapter.set(null);

        scanning.set(false);

        if (existingListener != null) {

            StoppedRunnable runnable = new StoppedRunnable(existingListener);
            try {

                AtomicReference<Handler> mainThreadRef = this.handler;
                Handler h = mainThreadRef.get();
                h.post(runnable);
            } catch (RuntimeException e) {

                ;
            }
        }

        return true;
    }

    /**
     * Ends a scan after a platform failure without calling stopPlatformScan: all state is cleared
     * unconditionally, and onStop is posted only when both a listener and an adapter were
     * recorded, so calling it while idle notifies no one.
     */
    protected final synchronized void forceStop() {

        AtomicReference<ScanListener> currentListener = this.currentListener;
        ScanListener existingListener = currentListener.get();

        AtomicReference<BluetoothAdapterApi> currentAdapter = this.currentAdapter;
        BluetoothAdapterApi adapter = currentAdapter.get();

        // set the current listener to null since scan has ended
        // do this before terminating the scan
        currentListener.set(null);
        currentAdapter.set(null);

        AtomicBoolean scanning = this.scanning;
        scanning.set(false);

        if ((existingListener == null) || (adapter == null)) {

            return;
        }

        if (existingListener != null) {

            StoppedRunnable runnable = new StoppedRunnable(existingListener);
            try {

                AtomicReference<Handler> mainThreadRef = this.handler;
                Handler h = mainThreadRef.get();
                h.post(runnable);
            } catch (RuntimeException e) {

                ;
            }
        }
        return;
    }

}
