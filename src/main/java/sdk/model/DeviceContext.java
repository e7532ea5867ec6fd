package sdk.model;

import sdk.device.credential.CredentialStore;
import sdk.device.info.Blob;
import sdk.device.info.OperatingMode;
import sdk.device.info.DeviceModel;
import sdk.device.info.DeviceStatus;

/**
 * Produced by the Futures returned from Device.connect and connectWithOptions.
 */
public interface DeviceContext {
    /** Opens the door; the credential store's label is the master password to log in with. */
    String OPEN_COMMAND = "open";
    /** Logs in with the credential store's label as master password. */
    String LOGIN_COMMAND = "login";
    /** Succeeds only while the lock is in master mode. */
    String MASTER_MODE_COMMAND = "master";


    boolean isOpen();

    /**
     * Blocks and may throw InterruptedException.
     */
    boolean awaitReady() throws InterruptedException;

    String execute(String command, OperatingMode argument, CredentialStore credential) throws CommandException, InterruptedException;

    void send(String cmd) throws CommandException, InterruptedException;

    Blob getRequest();

    OperatingMode getOperatingMode();

    DeviceSession getSession();

    DeviceModel getDeviceModel();

    DeviceStatus getListener();

    DeviceTransport getTransport();
}
