/*
 * Builds the session for one device. createSession checks its arguments and loads time-zone data
 * when asked. It then opens the connection with an EventDispatcher as the notification queue,
 * searches the connection's handle chain for a Gatt, and builds a SessionImpl2 from the stored
 * collaborators. The dispatcher and the session get the same listener reference, so both see the
 * same listener. A failure after the connection opens closes the connection again. IO and runtime
 * failures come out as DeviceException with INTERNAL_ERROR.
 */
package app.comm.session.impl;

import app.dp.DpFactory;
import app.device.mapping.DomainMapper;
import app.firmware.model.FirmwareLookup;
import d.c.a.a.a.d.identity.Credentials;
import app.comm.session.Backend;
import app.comm.session.Codec;
import app.comm.session.CodecFactory;
import app.comm.session.Session;
import app.comm.session.Store;
import app.timezone.TimeZoneSource;
import sdk.device.info.Blob;
import sdk.model.DeviceException;
import sdk.model.ErrorCode;
import sdk.model.RequestOptions;
import sdk.model.StateListener;
import app.ble.Gatt;
import app.channel.api.ChannelProvider;
import sbt.channel.SbtConnection;
import app.value.ByteValue;
import app.handle.Handle;

import java.io.IOException;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

public final class SessionSource implements app.comm.session.SessionFactory {

    private final Credentials config;

    private final Store options;

    private final CodecFactory builder;

    private final Backend sourceHandler;

    private final TimeZoneSource connectionInfo;

    private final FirmwareLookup storage;

    private final DpFactory decoder;


    /**
     * Only config, connectionInfo and storage are checked for null; the other collaborators are
     * stored as they are given.
     */
    public SessionSource(Credentials config, Store options, CodecFactory builder, Backend sourceHandler,
        DpFactory decoder, TimeZoneSource connectionInfo, FirmwareLookup storage) {
        if (config == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (connectionInfo == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (storage == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        this.config = config;
        this.options = options;
        this.builder = builder;
        this.sourceHandler = sourceHandler;
        this.decoder = decoder;
        this.connectionInfo = connectionInfo;
        this.storage = storage;
    }


    /**
     * Limits the walk in findMonitor, so a handle chain that loops back on itself still ends.
     */
    private final static int guardLimit = 20;

    // Walks the handle chain (at most guardLimit steps) looking for a Gatt
    private static Gatt findMonitor(SbtConnection channel) {
        // Starts with the connection itself, so a connection that is a Gatt is returned at once.
        // Otherwise detach gives the next handle, and either null or twenty steps ends the search
        // with null.
        Handle candidate = channel;
        int count = 0;
        while (candidate != null) {
            if (count >= guardLimit) {
                break;
            }
            count += 1;

            if (candidate instanceof Gatt) {
                return (Gatt)candidate;
            }

            candidate = candidate.detach();
        }
        return null;
    }

    @Override
    public final Session createSession(Blob spec, RequestOptions options,
        ExecutorService executor) throws DeviceException {
        // These checks come before the try, so a null argument escapes as IllegalArgumentException
        // and not as DeviceException.
        if (spec == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (options == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (executor == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        try {
        if (options == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        ByteValue tzdata = null;
        // Time-zone data is loaded only when force is set. The zone comes from the label if there
        // is one, and from the JVM default zone ID if not. Otherwise tzdata stays null.
        if (options.isForce()) {
            String key;
            if (options.hasLabel()) {
                key = options.getLabel();
            }
            else {
                // Default time zone
                TimeZone tz = TimeZone.getDefault();
                key = tz.getID();
            }
            tzdata = this.connectionInfo.getZone(key);
        }
        // Obtained before the connection opens, so a failure here leaves no connection to close.
        ChannelProvider factory = this.sourceHandler.getTransport();

        // Starts empty, and the dispatcher drops events until a listener is stored in it.
        AtomicReference<StateListener> listenerRef = new AtomicReference<>(null);

        DomainMapper schemaRegistry = this.decoder.getSchemaRegistry();
        EventDispatcher eventDispatcher = new EventDispatcher(schemaRegistry, executor, listenerRef);

        // The dispatcher is passed in as the notification queue, so events are decoded as the
        // connection offers payloads.
        SbtConnection channel = this.sourceHandler.openConnection(
            spec, options, eventDispatcher);

        // From here on the channel is open. A failure closes it before the error is rethrown, and
        // a failure while closing is attached as a suppressed exception.
        try {
        SessionImpl refs = new SessionImpl(this.options, spec, options);

        Codec preprocessor = this.builder.createCodec(spec);

        Gatt monitor = findMonitor(channel);

        SessionImpl2 session = new SessionImpl2(
            this.config, this.storage, this.decoder, channel, monitor,
            factory, executor, listenerRef, refs, preprocessor);
        // Applied after construction. The value is null unless force was set.
        session.setOptions(tzdata);
        return session;
        }
        catch (Exception e) {
            try {
                channel.close();
            }
            catch (Exception closeError) {
                e.addSuppressed(closeError);
            }
            throw e;
        }
        }
        catch (IOException | RuntimeException e) {
            // Catches IOException and RuntimeException, including those rethrown after the channel
            // is closed, and keeps the original as the cause.
            throw new DeviceException(ErrorCode.INTERNAL_ERROR, "internal error - " + e.getMessage(), e);
        }
    }


} // 'end of class'
