/*
 * Device implementation that runs Bluetooth scans through the adapter and forwards connection
 * requests to the dispatcher. startScan turns a ScanSession into a ScanListener through the
 * session factory, then startScanning stops any running scan before starting the new one, mapping
 * each adapter exception to an ErrorReason inside a PacketException. stopScan and isScanning go
 * straight to the adapter, getDeviceInfo reads the dispatcher's config, and getState returns the
 * LockDevice given at construction. Both scan-starting methods lock this instance, so scan
 * replacement on one object happens one thread at a time.
 */
package sdk.impl;

import android.util.Log;

import app.ble.Adapter;
import app.ble.ScanListener;
import d.c.c.a.a.error.ConnectionException;
import d.c.c.a.a.error.ReadException;
import d.c.c.a.a.error.ServiceException;
import d.c.c.a.a.error.StateException;
import sdk.api.Device;
import sdk.api.SdkConfig;
import sdk.device.LockDevice;
import sdk.device.credential.Credential;
import sdk.device.info.Blob;
import sdk.device.wifi.WifiCallback;
import sdk.error.ErrorReason;
import sdk.error.PacketException;
import sdk.error.ScanSession;
import app.comm.session.Dispatcher;
import app.session.SessionFactory;
import d.c.a.a.a.d.session.Session;
import sdk.model.DeviceContext;
import sdk.model.RequestOptions;

import java.util.concurrent.Future;

/**
 * {@link Device} impl
 */
@SuppressWarnings("unused") final class DeviceImpl implements Device {

    //region [Constructors]
    DeviceImpl(
            SdkConfig config,
            LockDevice device,
            Adapter btAdapter,
            SessionFactory sessionFactory,
            Dispatcher storage,
            WifiCallback wifiCallback,
            Session session
    ) {

        // Only config and btAdapter are rejected when null.
        if (config == null){
            throw new IllegalArgumentException("'null' argument");
        }

        if (btAdapter == null){
            throw new IllegalArgumentException("'null' argument");
        }

        // device, storage and sessionFactory are stored as given with no null check, so a null
        // there only shows up when a method first uses that field.
        this.device = device;
        this.btAdapter = btAdapter;
        this.storage = storage;
        this.scanner = sessionFactory;
    }
    //endregion

    //region [Device<T> (impl)]
    @Override public final boolean stopScan() {

        try {

            // Returns the adapter's own result; a RuntimeException or ServiceException is logged
            // and turned into false, so callers get a boolean rather than those exceptions.
            return btAdapter.stopScan();

        } catch (RuntimeException | ServiceException e) {
            Log.w("ArgoSdkMgr", "FAILED to stop scan", e);
        }

        return false;
    }

    @Override public final Credential getDeviceInfo() {
        // Delegates to the dispatcher's getConfig on every call; nothing is cached in this class.
        return storage.getConfig();
    }

    @Override public final Future<DeviceContext> connect(Blob payload) {
        // connect(p) behaves exactly as connectWithOptions(p, RequestOptions.DEFAULT), including
        // the null check on p.
        return connectWithOptions(payload, RequestOptions.DEFAULT);
    }

    @Override public final Future<DeviceContext> connectWithOptions(Blob payload, RequestOptions options) {

        if (payload == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        if (options == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        // Both arguments are checked first so the dispatcher is never handed null; the Future
        // comes straight from the dispatcher's submit.
        return storage.submit(payload, options);
    }

    @Override public final LockDevice getState() {
        return device;
    }

    /**
     * Synchronized together with startScanning, so two threads cannot interleave building a
     * listener and replacing the running scan on this object; the nested call re-enters the same
     * lock.
     */
    @Override public final synchronized void startScan(ScanSession request) throws PacketException {

        if (request == null){
            throw new IllegalArgumentException("'null' argument");
        }

        try {

            // A RuntimeException from building the listener or from startScanning is rethrown as a
            // PacketException with INTERNAL_ERROR, keeping its message and cause.
            ScanListener handler = scanner.createHandler(request);

            startScanning(handler);

        } catch (RuntimeException e) {
            throw new PacketException(ErrorReason.INTERNAL_ERROR, e.getMessage(), e);
        }
    }
    //endregion

    //region [Implementation]
    public final boolean isScanning() {
        // Answers from the adapter's state; this class keeps no scanning flag of its own.
        return btAdapter.isScanning();
    }
    //endregion

    //region [Internals]
    private synchronized void startScanning(ScanListener callback) throws PacketException {

        // The null check comes before any running scan is stopped, so a null listener leaves the
        // current scan untouched.
        if (callback == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        // Stop a running scan before starting a new one
        if (isScanning()) {
            // stopScan swallows its own failures, so a failed stop does not prevent the start
            // attempt below.
            stopScan();
        }

        try {

            // Each adapter failure maps to one reason: StateException to EXCESSIVE_SCANNING,
            // ConnectionException to NOT_PERMITTED, ReadException to BT_DISABLED, and other
            // runtime or ServiceException failures to INTERNAL_ERROR; a StateException with
            // message "busy" becomes "EXCESSIVE_SCANNING (4) - busy".
            btAdapter.startScan(callback);

        } catch (StateException e) {
            throw new PacketException(ErrorReason.EXCESSIVE_SCANNING, e.getMessage(), e);
        } catch (ConnectionException e) {
            throw new PacketException(ErrorReason.NOT_PERMITTED, e.getMessage(), e);
        } catch (ReadException e) {
            throw new PacketException(ErrorReason.BT_DISABLED, e.getMessage(), e);
        } catch (RuntimeException | ServiceException e) {
            throw new PacketException(ErrorReason.INTERNAL_ERROR, e.getMessage(), e);
        }
    }
    //endregion

    //region [Fields]
    private final Adapter btAdapter;
    private final LockDevice device; // Device Representation

    /**
     * Creates scan listeners from requests in startScan.
     */
    private final SessionFactory scanner;
    /**
     * Dispatcher behind connect, connectWithOptions and getDeviceInfo; the constructor does not
     * check it for null.
     */
    private final Dispatcher storage;
    //endregion
}
