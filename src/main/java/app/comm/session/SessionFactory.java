/*
 * Declares a factory that builds a Session for a device and its options, running on a
 * caller-supplied executor.
 */
package app.comm.session;

import sdk.device.info.Blob;
import sdk.model.DeviceException;
import sdk.model.RequestOptions;

import java.util.concurrent.ExecutorService;

public interface SessionFactory {
    Session createSession(Blob device, RequestOptions options, ExecutorService executor) throws DeviceException;
}
