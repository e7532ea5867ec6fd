/*
 * Turns the module's calls into operations on one lock Device. Connect and the parameter writes
 * are queued on a single-thread executor, so they run one at a time in call order and report to
 * their LockCallback from that thread. All jobs share a volatile context holding the latest
 * connection: connect and contextFor replace it, disconnect clears it, and requireContext reads
 * it. Scan results skip the worker and go straight to the current listener.
 */
package lockservice.client.android.bluetooth.sdk.core;

import app.tzdata.hex.HexCodec;
import ble.lock.sdk.android.core.api.listener.DeviceUpdateListener;
import lockservice.client.android.bluetooth.sdk.core.callback.LockCallback;
import sdk.api.Device;
import sdk.device.credential.CredentialFilter;
import sdk.device.credential.CredentialStore;
import sdk.device.info.Blob;
import sdk.device.info.OperatingMode;
import sdk.device.setting.SettingBuilder;
import sdk.error.DeviceDescriptor;
import sdk.error.PacketException;
import sdk.error.ScanSession;
import sdk.model.CommandException;
import sdk.model.DeviceContext;
import sdk.model.DeviceSession;
import sdk.model.RequestOptions;
import sdk.model.StatusCode;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The lock service the React Native module calls: scan, connect, open, disconnect and the device
 * parameters. Blocking work runs on the service's own worker thread; results and errors go to the
 * callbacks.
 */
public final class ArgoLockService {
  /** The device name parameter. */
  public static final int DEVICE_NAME = 258;
  /** Whether the device name is locked (boolean). */
  public static final int DEVICE_NAME_LOCK = 259;
  /** Whether the OEM password is enabled (boolean). */
  public static final int OEM_PASSWORD_ENABLED = 260;
  /** The OEM password (text). */
  public static final int OEM_PASSWORD = 261;

  private final Device device;
  /**
   * Single thread: a job that is waiting for a connection holds back every job queued after it.
   */
  private final ExecutorService worker = Executors.newSingleThreadExecutor();
  private volatile DeviceUpdateListener listener;
  /**
   * Null before the first connection and after disconnect; written by worker jobs and read by
   * getDeviceContext on any thread.
   */
  private volatile DeviceContext context;

  public ArgoLockService(Device device) {
    if (device == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    this.device = device;
  }

  public void setListener(DeviceUpdateListener listener) {
    this.listener = listener;
  }

  public DeviceContext getDeviceContext() {
    return context;
  }

  public void startScan(LockCallback<Void> callback) throws PacketException {
    device.startScan(new ScanSession() {
      @Override
      public void start() {
      }

      @Override
      public void stop() {
      }

      @Override
      public void startWithRequest(DeviceDescriptor descriptor) {
        // The listener is read once into a local, so a concurrent setListener(null) cannot slip in
        // between the check and the call.
        final DeviceUpdateListener target = listener;
        if (target != null) {
          target.onDeviceUpdated(descriptor);
        }
      }
    });
    // Success is reported on the caller's thread as soon as scanning starts. A PacketException
    // from startScan is thrown to the caller and does not reach the callback.
    callback.onSuccess(null);
  }

  public void stopScan() {
    device.stopScan();
  }

  public void connect(final String deviceId, final RequestOptions options,
      final LockCallback<DeviceContext> callback) {
    final Future<DeviceContext> pending;
    // The connection is started on the caller's thread; a RuntimeException here goes to onError
    // and nothing is queued.
    try {
      pending = request(deviceId, options);
    } catch (RuntimeException e) {
      callback.onError(e);
      return;
    }
    worker.execute(() -> {
      try {
        final DeviceContext connected = await(pending);
        // The context is stored before onSuccess, so the callback already sees it through
        // getDeviceContext.
        context = connected;
        callback.onSuccess(connected);
      } catch (Exception e) {
        callback.onError(e);
      }
    });
  }

  public void open(final String scanRecordHex, final String masterPassword,
      final CredentialFilter filter, final OperatingMode mode, final LockCallback<Void> callback) {
    run(callback, () -> {
      // Reuses the open connection when its digest matches the scan-record hex; otherwise a new
      // connection is made and waited for on the worker.
      final DeviceContext target = contextFor(scanRecordHex);
      final CredentialStore credential = device.getState().createBuilder(device.getDeviceInfo())
          .addCredential(filter).setLabel(masterPassword).build();
      target.execute(DeviceContext.OPEN_COMMAND, mode, credential);
    });
  }

  public void disconnect(final LockCallback<Void> callback) {
    run(callback, () -> {
      final DeviceContext connected = context;
      // Cleared before closing, so a failing close still leaves no stale context and its error
      // reaches onError.
      context = null;
      if (connected != null) {
        connected.getSession().close();
      }
    });
  }

  public void unlockAndSetDeviceNameInMaster(final String name, final LockCallback<Void> callback) {
    run(callback, () -> {
      final DeviceContext connected = requireContext();
      // Enters master mode with no mode or credential argument before writing; the name is then
      // written unlocked.
      connected.execute(DeviceContext.MASTER_MODE_COMMAND, null, null);
      writeName(connected.getSession(), name, false);
    });
  }

  public void setAndLockDeviceName(final String name, final String macAddress,
      final LockCallback<Void> callback) {
    // Targets a lock by address and may open a new connection first; the name is written with the
    // lock flag set.
    run(callback, () -> writeName(contextFor(macAddress).getSession(), name, true));
  }

  public void setOemPassword(final Boolean isEnabled, final String password,
      final LockCallback<Void> callback) {
    run(callback, () -> {
      final DeviceSession session = requireContext().getSession();
      final SettingBuilder settings = device.getState().getSettingBuilder();
      // The flag is written before the password, so a failed password write leaves the new flag in
      // place.
      session.writeRecord(OEM_PASSWORD_ENABLED, settings.createBoolean(isEnabled));
      session.writeRecord(OEM_PASSWORD,
          settings.createNamed(password, session.readRecord(OEM_PASSWORD).getSetting()));
    });
  }

  private void writeName(DeviceSession session, String name, boolean locked) throws Exception {
    final SettingBuilder settings = device.getState().getSettingBuilder();
    // The current record supplies the setting that the new name is built against; the lock flag is
    // written only after the name succeeds.
    session.writeRecord(DEVICE_NAME,
        settings.createNamed(name, session.readRecord(DEVICE_NAME).getSetting()));
    session.writeRecord(DEVICE_NAME_LOCK, settings.createBoolean(locked));
  }

  private Future<DeviceContext> request(String deviceId, RequestOptions options) {
    // JavaScript has the address in colon form; the blob factory reads plain hex.
    final Blob blob = device.getState().getBlobFactory().loadBlob(HexCodec.strip(deviceId));
    return (options == null) ? device.connect(blob) : device.connectWithOptions(blob, options);
  }

  private static DeviceContext await(Future<DeviceContext> pending) throws Exception {
    try {
      return pending.get();
    } catch (ExecutionException e) {
      final Throwable cause = e.getCause();
      // Unwraps the failure so callbacks see the device's own exception; a cause that is not an
      // Exception keeps the ExecutionException.
      throw (cause instanceof Exception) ? (Exception) cause : e;
    }
  }

  private DeviceContext requireContext() throws CommandException {
    final DeviceContext connected = context;
    if (connected == null || !connected.isOpen()) {
      // A stored but closed context counts as not connected.
      throw new CommandException(StatusCode.NOT_CONNECTED, "no lock connected");
    }
    return connected;
  }

  /**
   * The connected lock when it has this address, else a new connection to it.
   */
  private DeviceContext contextFor(String address) throws Exception {
    final DeviceContext connected = context;
    if (connected != null && connected.isOpen()
        && HexCodec.strip(connected.getRequest().getDigest()).equalsIgnoreCase(HexCodec.strip(address))) {
      return connected;
    }
    final DeviceContext fresh = await(request(address, null));
    context = fresh;
    return fresh;
  }

  private interface Job {
    void run() throws Exception;
  }

  /**
   * An exception thrown by onSuccess is itself caught and passed to onError.
   */
  private void run(final LockCallback<Void> callback, final Job job) {
    worker.execute(() -> {
      try {
        job.run();
        callback.onSuccess(null);
      } catch (Exception e) {
        callback.onError(e);
      }
    });
  }
}
