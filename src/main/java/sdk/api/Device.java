/*
 * Declares the device entry point: a scan is started with a session and stopped with a boolean
 * result, state and credential queries are available, and connecting yields a DeviceContext
 * asynchronously through a Future, optionally with request options.
 */
package sdk.api;

import java.util.concurrent.Future;
import sdk.device.LockDevice;
import sdk.device.credential.Credential;
import sdk.device.info.Blob;
import sdk.error.PacketException;
import sdk.error.ScanSession;
import sdk.model.DeviceContext;
import sdk.model.RequestOptions;

public interface Device {

    boolean stopScan();

    LockDevice getState();

    Credential getDeviceInfo();

    void startScan(ScanSession session) throws PacketException;

    Future<DeviceContext> connect(Blob request);

    /**
     * Sends the request using the given {@link RequestOptions}.
     *
     * @see #connect(Blob)
     */
    Future<DeviceContext> connectWithOptions(Blob request, RequestOptions options);
}
