/*
 * Runs a device session over an SbtConnection. connect resets the channel and maps transport
 * failures onto DeviceException codes. getDeviceState sends a tag query, stores the returned
 * DeviceInfo, and derives an ordered array of firmware records. getValidator then builds a
 * parameter cache chosen by the stored feature level. Request, session and transaction helpers
 * come from the ChannelProvider on first use and are reused afterwards, while the validator is
 * dropped on disconnect or when the channel is found closed. submitTask runs work on the supplied
 * executor, and await turns the task's failures into CommandException.
 */
package app.comm.session.impl;

import app.dp.DpFactory;
import app.dp.convert.DpConverter;
import app.device.mapping.DomainMapper;
import app.dp.value.DpValueConverter;
import app.firmware.model.FirmwareLookup;
import d.c.a.a.a.d.identity.Credentials;
import app.comm.session.Channel;
import app.comm.session.Codec;
import app.comm.session.Session;
import sdk.model.CommandException;
import sdk.model.DeviceException;
import sdk.model.ErrorCode;
import sdk.model.StateListener;
import sdk.model.StatusCode;
import app.ble.Gatt;
import d.c.c.a.a.error.ErrorCodeException;
import d.c.c.a.a.error.ReadException;
import d.c.c.a.a.error.UnsupportedException;
import session.error.SessionException;
import app.channel.api.ChannelProvider;
import app.channel.api.Controller;
import app.channel.api.MessengerProvider;
import app.channel.api.ResponseExecutor;
import app.channel.api.SecureController;
import app.channel.api.SessionProvider;
import app.channel.error.ConnectionException;
import app.channel.error.ErrorResponseException;
import app.channel.error.IoFailureException;
import app.channel.error.RequestException;
import app.channel.error.StatusException;
import app.transport.error.ConfigurationException;
import app.transport.error.TransportRuntimeException;
import param.validate.Validator;
import app.cache.impl.ParamCache;
import app.cache.impl.RemoteParamCache;
import sbt.channel.SbtConnection;
import app.model.AddressedRecord;
import app.model.BitFlags;
import app.model.ShortCode;
import app.model.UnitCode;
import protocol.tag.Label;
import app.tlv.model2.DeviceInfo;
import app.tlv.model2.TagSet;
import app.tlv.model2.Uint16;
import app.value.ByteValue;
import app.tzdata.bytes.Block;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

final class SessionImpl2 implements Session {

    /**
     * Tag set on every device-state query.
     */
    private static final Uint16 defaultMode = Uint16.SIX;

    private static final Charset utf8Charset = StandardCharsets.UTF_8;

    private final Credentials config;

    private final FirmwareLookup store;

    private final DpFactory provider;

    private final SbtConnection channel;

    private final Gatt monitor;

    private final ChannelProvider factory;

    private final ExecutorService executor;

    /**
     * Result of the last getDeviceState; refreshDeviceState and getValidator read it.
     */
    private final AtomicReference<DeviceInfo> lastResult;

    /**
     * Records derived by the last getDeviceState, or null when that call returned no result.
     */
    private final AtomicReference<AddressedRecord[]> lastSegments;

    /**
     * Starts at 23 and goes back to 23 on each connect before the monitor may overwrite it.
     */
    private final AtomicReference<Integer> timeoutSeconds;

    private ResponseExecutor requestBuilder; // lazy-cached

    /**
     * Shared by getDeviceState and getSecureController, so both use one instance.
     */
    private MessengerProvider secureController; // lazy-cached

    /**
     * Shared by getController and getValidator, so the validator's cache talks through the same
     * transaction object.
     */
    private SessionProvider controller; // lazy-cached

    /**
     * Cleared by disconnect and by isConnected when the channel is closed, so the next
     * getValidator rebuilds it.
     */
    private Validator validator;

    /**
     * Optional payload for the device-state query; while null, the query carries only the tag.
     */
    private ByteValue options;

    /**
     * Every argument except monitor, stateListenerRef and auditLogger is null-checked; monitor may
     * be null, and connect then skips the MTU query.
     */
    SessionImpl2(Credentials config, FirmwareLookup store, DpFactory provider, SbtConnection channel,
        Gatt monitor, ChannelProvider factory, ExecutorService executor,
        AtomicReference<StateListener> stateListenerRef, Channel auditLogger, Codec preprocessor) {
        this.lastResult = new AtomicReference<>(null);
        this.lastSegments = new AtomicReference<>(null);
        this.timeoutSeconds = new AtomicReference<>(23);

        this.requestBuilder = null;
        this.secureController = null;
        this.controller = null;

        this.validator = null;
        this.options = null;

        if (config == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (store == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (provider == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (channel == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (factory == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (executor == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (preprocessor == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        this.config = config;
        this.store = store;
        this.provider = provider;
        this.channel = channel;
        this.monitor = monitor;
        this.factory = factory;
        this.executor = executor;
    }


    /**
     * The 32 limit counts UTF-8 bytes, not characters: 32 ASCII letters pass, but 11 characters of
     * three bytes each (33 bytes) are rejected.
     */
    @Override
    public final Label createLabel(String text) {
        if (text == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (text.length() == 0) {
            throw new IllegalArgumentException("argument has an invalid length");
        }
        Block bytes = Block.of(text.getBytes(utf8Charset));
        if (bytes.length() > 32) {
            throw new IllegalArgumentException("too long: " + bytes.length());
        }
        return new Label(bytes);
    }

    /**
     * Blocks until the task finishes. A CommandException thrown by the task is rethrown as is; any
     * other task failure, cancellation or runtime error is wrapped in CommandException with a
     * matching status.
     */
    @Override
    public final <R> R await(Future<R> task) throws CommandException, InterruptedException {
        try {
            return task.get();
        }
        catch (InterruptedException e) {
            // On interrupt, a still-running task is cancelled with interruption and the
            // InterruptedException is rethrown to the caller.
            if (!task.isDone()) {
                task.cancel(true);
            }
            throw e;
        }
        catch (ExecutionException e) {
            Throwable thr = e.getCause();
            if (thr instanceof CommandException) {
                throw (CommandException)thr;
            }
            String message = "unexpected i/o task failure: " + thr;
            throw new CommandException(StatusCode.INTERNAL_ERROR, message, e);
        }
        catch (CancellationException e) {
            throw new CommandException(StatusCode.IO_INTERRUPTED, "i/o task canceled", e);
        }
        catch (RuntimeException e) {
            String message = "internal error";
            throw new CommandException(StatusCode.INTERNAL_ERROR, message, e);
        }
    }

    @Override
    public final <R> Future<R> submitTask(Callable<R> callable) {
      if (callable == null) {
          throw new IllegalArgumentException("'null' argument");
      }
      return this.executor.submit(callable);
    }

    protected final void setOptions(ByteValue value) {
        this.options = value;
    }

    /**
     * Besides answering, a closed channel drops the cached validator.
     */
    @Override
    public final boolean isConnected() {
        if (this.channel.isOpen()) {
            return true;
        }
        this.validator = null;

        return false;
    }

    @Override
    public final void disconnect() {
        this.channel.disconnect();

        this.validator = null;
    }


    @Override
    public final void connect() throws DeviceException {
        try {
            // Resetting to 23 first means an MTU from an earlier connect does not survive when
            // getMtu is unsupported this time.
            this.timeoutSeconds.set(23);

            this.channel.reset();

            if (this.monitor != null) {
                try {
                    int mtu = this.monitor.getMtu();
                    this.timeoutSeconds.set(mtu);
                }
                catch (UnsupportedException e) {
                    // keep the default value
                }
            }
            return;
        }
        catch (TransportRuntimeException e) {
            // Unwraps one SessionException layer; thr1 may now be null or a checked exception, and
            // those cases fall through to the final IO_ERROR.
            Throwable thr1 = e.getCause();
            if (thr1 instanceof SessionException) {
                thr1 = thr1.getCause();
            } // now, may be null
            if (!(thr1 instanceof ErrorCodeException)) {
                // A cause that is a runtime exception but carries no error code is reported as
                // INTERNAL_ERROR with the cause text in the message.
                if (thr1 instanceof RuntimeException) {
                    String message = "internal error - details: " + thr1;
                    throw new DeviceException(ErrorCode.INTERNAL_ERROR, message, e);
                }
            }
            else {
                int code = ((ErrorCodeException)thr1).getErrorCode();
                // Map transport error codes onto ErrorCode values:
                switch (code) {
                // Code 2 yields BT_DISABLED only when its own cause is a ReadException; otherwise
                // it becomes IO_ERROR.
                case 2: { // BT_DISABLED
                    Throwable thr2 = thr1.getCause();
                    if (thr2 instanceof ReadException) {
                        throw new DeviceException(ErrorCode.BT_DISABLED, thr2.getMessage(), e);
                    }
                    else {
                        throw new DeviceException(ErrorCode.IO_ERROR, thr1.getMessage(), e);
                    }
                }
                case 3:
                case 4: {
                    throw new DeviceException(ErrorCode.INTERNAL_ERROR, thr1.getMessage(), e);
                }
                case 11: {
                    throw new DeviceException(ErrorCode.IO_ERROR, thr1.getMessage(), e);
                }
                case 10: {
                    throw new DeviceException(ErrorCode.TIMEOUT, thr1.getMessage(), e);
                }
                case 13: {
                    throw new DeviceException(ErrorCode.INCOMPATIBLE_DEVICE, thr1.getMessage(), e);
                }
                // Unlisted codes, for example 7, fall through to the generic IO_ERROR below.
                default:
                    // nothing
                }
            }
            // Uses the outer exception's message, not the inner cause's.
            throw new DeviceException(ErrorCode.IO_ERROR, e.getMessage(), e);
        }
    }


    /**
     * Converters and the schema registry all come from the DpFactory passed to the constructor.
     */
    @Override
    public final DpValueConverter getValueConverter() {
        return this.provider.getValueConverter();
    }

    @Override
    public final DpConverter getDpConverter() {
        return this.provider.getDpConverter();
    }

    @Override
    public final DomainMapper getSchemaRegistry() {
        return this.provider.getSchemaRegistry();
    }

    @Override
    public final Credentials getCredentials() {
        return this.config;
    }


    /**
     * Sends the query through the lazily created request executor, applies and stores the result,
     * and rebuilds lastSegments; if executeRequest throws, neither cached value changes.
     */
    @Override
    public final DeviceInfo getDeviceState()
    throws StatusException, ConnectionException, RequestException, IoFailureException, ErrorResponseException, ConfigurationException {
        TagSet query;
        {
            TagSet.Builder builder = new TagSet.Builder();
            builder.setTag(SessionImpl2.defaultMode);

            ByteValue params = this.options;
            // Payload is attached only when setOptions has stored a non-null value.
            if (params != null) {
                builder.setPayload(params);
            }
            query = builder.build();
        }
        if (this.requestBuilder == null) {
            this.requestBuilder = this.factory.newStream(this.channel);
        }
        DeviceInfo result = this.requestBuilder.executeRequest(query);

        // Apply the device's maximum payload size to the channel config
        if (result != null) {
            this.channel.getChannel().getConfig()
                .setMaxPayloadSize(result.getMaxPayloadSize());
        }

        // Stored even when null, so a null result makes getValidator throw ConfigurationException
        // on a later first build.
        this.lastResult.set(result);

        AddressedRecord[] segments = null;
        if (result == null) {
            this.lastSegments.set(null);
        }
        else {
            ShortCode version = result.getFirmwareInfo();

            BitFlags features = result.getDeviceCapabilities();
            // When capability bit 10 is set, the records come from the device; otherwise a single
            // record is built from the firmware version with UnitCode.ONE, and with no version the
            // array stays null.
            if ((features != null) && features.isBit10Set()) {
                if (this.secureController == null) {
                    this.secureController = this.factory.newSession(this.channel);
                }
                segments = this.secureController.getRecords();

                // Only with more than one record and a known version, the first record whose key
                // value equals the version is swapped to the front of the array returned by
                // getRecords. For example, [A, B, C] with B matching becomes [B, A, C]; a match at
                // index 0, or no match, leaves the order unchanged.
                if ((segments.length > 1) && (version != null)) {
                    int index = -1;
                    String value = version.getValue();

                    for (int i = 0; i < segments.length; i += 1) {
                        AddressedRecord item = segments[i];
                        if (value.equals(item.getKey().getValue())) {
                            index = i;
                            break;
                        }
                    }
                    if (index > 0) { // move the matching record to index 0
                        AddressedRecord temp = segments[0];
                        segments[0] = segments[index];
                        segments[index] = temp;
                    }
                }
            }
            else if ((version != null)) {
                AddressedRecord fid = new AddressedRecord(version, UnitCode.ONE);
                segments = new AddressedRecord[] { fid };
            }
            this.lastSegments.set(segments);
        }
        return result;
    }


    @Override
    public final Controller getController() {
        if (this.controller == null) {
            this.controller = this.factory.newTransaction(this.channel);
        }
        return this.controller;
    }

    /**
     * Returns the cached result without sending any request, so it reflects only the last
     * getDeviceState.
     */
    @Override
    public final DeviceInfo refreshDeviceState() {
        return this.lastResult.get();
    }


    @Override
    public final SecureController getSecureController() {
        if (this.secureController == null) {
            this.secureController = this.factory.newSession(this.channel);
        }
        return this.secureController;
    }


    /**
     * Needs a prior getDeviceState result. A feature level of 4 or more gives RemoteParamCache, 2
     * or 3 gives ParamCache, and reset runs once on creation. Below 2 the result is null and is
     * not cached, so each call checks again. A built validator is kept across later getDeviceState
     * calls until disconnect or a closed channel clears it.
     */
    @Override
    public final Validator getValidator() throws ConfigurationException {
        if (this.validator == null) {
            DeviceInfo info = this.lastResult.get();
            if (info == null) {
                throw new ConfigurationException();
            }
            Validator result = null;

            Uint16 features = info.getFeatureLevel();
            if (features.getValue() >= 4) {
                if (this.controller == null) {
                    this.controller = this.factory.newTransaction(this.channel);
                }
                SessionProvider source = this.controller;
                result = new RemoteParamCache(source);
            }
            else if (features.getValue() >= 2) {
                if (this.controller == null) {
                    this.controller = this.factory.newTransaction(this.channel);
                }
                SessionProvider source = this.controller;
                result = new ParamCache(source);
            }

            this.validator = result;
            if (this.validator != null) {
                this.validator.reset();
            }
        }
        return this.validator;
    }


    @Override
    public final FirmwareLookup getFirmwareLookup() {
        return this.store;
    }


} // 'end of class'
