/*
 * Adapts a connected Session to the SDK's device context and device session. Each device operation
 * is wrapped in an anonymous Command, submitted to the session and awaited, so the caller blocks
 * until the task has finished. Every command needs feature level two. Only the master-mode command
 * asks for master mode. The operating mode of the last successful open is kept locally. Model,
 * status and transport reads ask the session to refresh device state on every call.
 */
package app.comm.session.impl;

import app.channel.error.ConnectionException;
import app.channel.error.ErrorResponseException;
import app.channel.error.IoFailureException;
import app.channel.error.RequestException;
import app.channel.error.StatusException;
import app.comm.session.Session;
import app.tlv.model2.DeviceInfo;
import app.tlv.model2.Uint16;
import app.transport.error.ConfigurationException;
import param.error.KeyException;
import sdk.device.credential.CredentialStore;
import sdk.device.info.Blob;
import sdk.device.info.DeviceModel;
import sdk.device.info.DeviceStatus;
import sdk.device.info.OperatingMode;
import sdk.device.setting.Setting;
import sdk.device.setting.SettingsHolder;
import sdk.impl.dp.impl.LockDeviceImpl;
import sdk.model.CommandException;
import sdk.model.DeviceContext;
import sdk.model.DeviceException;
import sdk.model.DeviceSession;
import sdk.model.DeviceTransport;
import sdk.model.StatusCode;
import wire.attributes.KeyedValue;
import wire.attributes.UInt16;

/**
 * A connected lock. Commands run as IoTasks on the session: they check the feature level (and
 * master mode where a command needs it) and map every failure to a CommandException.
 */
final class LockContext implements DeviceContext, DeviceSession {
    private final Session session;
    private final Blob device;
    /**
     * Starts as NORMAL and changes only after an open succeeds. It is volatile, so a read on
     * another thread sees the latest value written.
     */
    private volatile OperatingMode mode = OperatingMode.NORMAL;

    LockContext(Session session, Blob device) {
        this.session = session;
        this.device = device;
    }

    private abstract class Command<R> extends IoTask<R> {
        /**
         * Passed to the IoTask base through requiresMasterMode; only the master-mode command sets
         * it to true.
         */
        private final boolean master;

        Command(boolean master) {
            super(LockContext.this.session);
            this.master = master;
        }

        @Override
        protected final Uint16 requiredVersion() {
            // Every command needs the same feature level, whatever it does.
            return Uint16.TWO;
        }

        @Override
        protected final boolean requiresMasterMode() {
            return master;
        }
    }

    /**
     * Submits the task and then blocks on its result; an interruption during the wait comes out as
     * InterruptedException.
     */
    private <R> R run(Command<R> command) throws CommandException, InterruptedException {
        return session.await(session.submitTask(command));
    }

    private void login(CredentialStore credential) throws CommandException, InterruptedException {
        // Only a LockDeviceImpl.Store supplies a password. Any other store, and null, leaves the
        // password null, so authentication is skipped without an error.
        final String password = (credential instanceof LockDeviceImpl.Store)
            ? ((LockDeviceImpl.Store) credential).getLabel() : null;
        if (password != null) {
            // Authentication is a separate task that is awaited before the caller's command is
            // built, so if await throws, the command is never submitted.
            session.await(session.submitTask(
                new AuthenticateTask(session, session.createLabel(password), null)));
        }
    }

    @Override
    public boolean isOpen() {
        return session.isConnected();
    }

    @Override
    public boolean awaitReady() {
        // Returns the current connection state at once and does not wait.
        return isOpen();
    }

    @Override
    public String execute(String command, final OperatingMode argument, CredentialStore credential)
            throws CommandException, InterruptedException {
        if (OPEN_COMMAND.equals(command)) {
            login(credential);
            // A null mode means NORMAL; for example, send(OPEN_COMMAND) opens in NORMAL mode
            // without a login.
            final OperatingMode requested = (argument != null) ? argument : OperatingMode.NORMAL;
            run(new Command<Void>(false) {
                @Override
                protected Void execute() throws StatusException, ConnectionException,
                        RequestException, IoFailureException, ErrorResponseException,
                        ConfigurationException {
                    // The schema registry turns the SDK mode into the device's Uint8 mode code.
                    session.getController().openDoor(session.getSchemaRegistry().mapMode(requested));
                    return null;
                }
            });
            // Set only after run returns, so an open that fails leaves the earlier mode in place.
            mode = requested;
        } else if (LOGIN_COMMAND.equals(command)) {
            login(credential);
        } else if (MASTER_MODE_COMMAND.equals(command)) {
            // The body is empty, so this command's effect comes only from the IoTask handling
            // requiresMasterMode returning true.
            run(new Command<Void>(true) {
                @Override
                protected Void execute() {
                    return null;
                }
            });
        } else {
            // Any other name, null included, fails with CMD_UNSUPPORTED, because each check calls
            // equals on the constant.
            throw new CommandException(StatusCode.CMD_UNSUPPORTED, "unknown command: " + command);
        }
        // Returns the command name it was given, not a reply from the device.
        return command;
    }

    @Override
    public void send(String command) throws CommandException, InterruptedException {
        // With no mode and no credential, an open runs in NORMAL mode without a login, and a login
        // command does nothing.
        execute(command, null, null);
    }

    @Override
    public Blob getRequest() {
        return device;
    }

    @Override
    public OperatingMode getOperatingMode() {
        return mode;
    }

    @Override
    public DeviceSession getSession() {
        return this;
    }

    @Override
    public DeviceModel getDeviceModel() {
        // Every call refreshes device state, so the model follows the current option set.
        return session.getSchemaRegistry().mapModel(session.refreshDeviceState().getOptionSet());
    }

    @Override
    public DeviceStatus getListener() {
        final DeviceInfo info = session.refreshDeviceState();
        return session.getSchemaRegistry().mapDeviceStatus(info.getSystemState(), info.getUptime());
    }

    @Override
    public DeviceTransport getTransport() {
        // The lambda reads the feature level only when it is called, and refreshes device state
        // each time, not at the moment getTransport returns.
        return () -> session.refreshDeviceState().getFeatureLevel().getValue();
    }

    @Override
    public void connect(String macAddress) throws CommandException {
        // The address must match the device digest, ignoring case. A different address fails even
        // while the session is connected.
        if (!device.getDigest().equalsIgnoreCase(macAddress)) {
            throw new CommandException(StatusCode.NOT_CONNECTED, "connected to " + device.getDigest());
        }
        // Connects only when the session is not open; an open session is left as it is.
        if (!isOpen()) {
            try {
                session.connect();
            } catch (DeviceException e) {
                throw new CommandException(StatusCode.NOT_CONNECTED, e.getMessage(), e);
            }
        }
    }

    @Override
    public SettingsHolder readRecord(final int key) throws CommandException, InterruptedException {
        return run(new Command<SettingsHolder>(false) {
            @Override
            protected SettingsHolder execute() throws ConfigurationException, CommandException {
                try {
                    // The int key is wrapped as a UInt16, and the value that comes back is wrapped
                    // by the DP converter. A KeyException becomes INTERNAL_ERROR.
                    return session.getDpConverter().wrapDescriptor(
                        session.getValidator().readValue(new UInt16(key)));
                } catch (KeyException e) {
                    throw new CommandException(StatusCode.INTERNAL_ERROR, e.getMessage(), e);
                }
            }
        });
    }

    @Override
    public void writeRecord(final int key, final Setting setting)
            throws CommandException, InterruptedException {
        run(new Command<Void>(false) {
            @Override
            protected Void execute() throws ConfigurationException, CommandException {
                try {
                    // Converts the setting with the DP converter before writing it, the reverse of
                    // the conversion in readRecord, and keeps the same KeyException mapping.
                    session.getValidator().writeValue(new KeyedValue(new UInt16(key),
                        session.getDpConverter().unwrapValue(setting)));
                    return null;
                } catch (KeyException e) {
                    throw new CommandException(StatusCode.INTERNAL_ERROR, e.getMessage(), e);
                }
            }
        });
    }

    @Override
    public void close() {
        // Closing disconnects the session. connect reconnects it when it is called with the same
        // address.
        session.disconnect();
    }
}
