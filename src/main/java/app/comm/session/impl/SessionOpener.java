package app.comm.session.impl;

import app.comm.session.Session;
import app.comm.session.SessionFactory;
import sdk.device.info.Blob;
import sdk.model.DeviceContext;
import sdk.model.DeviceSession;
import sdk.model.RequestOptions;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Connects to one lock: closes the session still pending, creates the new one, connects and runs
 * the secure handshake, reads the device state and hands out the connected context.
 */
final class SessionOpener implements Callable<DeviceContext> {
    private final Blob device;
    private final RequestOptions options;
    private final AtomicReference<DeviceSession> pending;
    private final SessionFactory factory;
    private final ExecutorService executor;

    SessionOpener(Blob device, RequestOptions options, AtomicReference<DeviceSession> pending,
                  SessionFactory factory, ExecutorService executor) {
        this.device = device;
        this.options = options;
        this.pending = pending;
        this.factory = factory;
        this.executor = executor;
    }

    @Override
    public DeviceContext call() throws Exception {
        final DeviceSession previous = pending.getAndSet(null);
        if (previous != null) {
            previous.close();
        }
        final Session session = factory.createSession(device, options, executor);
        // Session.connect() brings up the link, the secure handshake and the MTU.
        session.connect();
        try {
            session.getDeviceState();
        } catch (Exception e) {
            pending.set(new LockContext(session, device));
            throw e;
        }
        final LockContext context = new LockContext(session, device);
        pending.set(context);
        return context;
    }
}
