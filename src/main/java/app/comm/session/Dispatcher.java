/*
 * Declares a dispatcher that exposes its Credential and asynchronously yields a DeviceContext for
 * a device and its request options.
 */
package app.comm.session;

import sdk.device.credential.Credential;
import sdk.device.info.Blob;
import sdk.model.DeviceContext;
import sdk.model.RequestOptions;

import java.util.concurrent.Future;

public interface Dispatcher {
    Credential getConfig();
    Future<DeviceContext> submit(Blob device, RequestOptions options);
}
