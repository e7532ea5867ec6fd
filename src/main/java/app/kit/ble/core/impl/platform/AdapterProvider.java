/*
 * Lazily creates one process-wide provider and, through it, one cached Bluetooth adapter session.
 * getInstance builds the provider once, from the application context. getAdapter returns the
 * cached session or calls createAdapter. createAdapter looks up the Android Bluetooth service and
 * adapter, then picks PHY settings and a scanner class by SDK level. It wires these with a GATT
 * client factory into a BluetoothAdapterSessionImpl and stores the result. The timing objects made
 * in the constructor are shared by every scanner and GATT client built here.
 */
package app.kit.ble.core.impl.platform;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;

import app.timing.Clock;
import app.timing.ClockTimeoutFactory;
import app.timing.MillisClock;
import app.timing.NanoClock;
import app.timing.TimeoutFactory;
import app.kit.ble.core.api.AdapterSession;
import app.ble.common.Phy;
import d.c.c.a.a.error.AdapterUnavailableException;
import app.kit.ble.core.impl.platform.adapter.BluetoothAdapterSession;
import ble.gatt.connection.GattClientFactoryImpl;
import app.ble.location.LegacyScanner;
import app.ble.location.LocationPermissionChecker;
import app.ble.location.LollipopScanner;
import app.ble.location.LocationScanner;
import app.ble.location.ThrottledScanner;
import scan.Scanner;
import app.kit.ble.core.impl.android.bluetooth.adapter.BluetoothAdapterImpl;
import app.kit.ble.core.impl.android.bluetooth.adapter.BluetoothAdapterSessionImpl;
import app.ble.state.impl.ArgValidator;
import app.ble.state.impl.BluetoothDependencies;
import app.ble.state.impl.BluetoothStateMonitor;
import app.ble.state.impl.MainHandlerHolder;
import app.phy.PhySettings;

import java.util.concurrent.atomic.AtomicReference;

public final class AdapterProvider {

  /**
   * Volatile so the double-checked locking in getInstance never hands out a partly constructed
   * provider.
   */
  private static volatile AdapterProvider instance = null;

  /**
   * Holds the single adapter session once built; null until the first successful createAdapter
   * call.
   */
  protected final AtomicReference<BluetoothAdapterSession> cachedAdapter = new AtomicReference<>(null);
  protected final Context appContext;
  protected final TimeoutFactory timer;
  protected final Clock gattQueue;

  private AdapterProvider(final Context appContext) {
    if (appContext == null)
      throw new IllegalArgumentException("'null' argument");
    this.appContext = appContext;
    // The nano-based clock feeds only the timeout factory; gattQueue gets a separate millisecond
    // clock.
    NanoClock timeoutFn = new NanoClock();
    this.timer = new ClockTimeoutFactory(timeoutFn);
    this.gattQueue = new MillisClock();
  }

  /**
   * After the first call the argument is only null-checked, so later callers get the provider
   * bound to whichever context arrived first.
   */
  public static AdapterProvider getInstance(final Context appContext) {
    if (appContext == null)
      throw new IllegalArgumentException("'null' argument");
    // The unlocked check keeps the common path lock-free; the second check inside the lock stops
    // two racing threads from both constructing.
    if (instance == null)
      synchronized (AdapterProvider.class) {
        if (instance == null) {
          // Stores the application context rather than the caller's, so the singleton does not
          // keep an Activity or Service alive.
          final Context ctx = appContext.getApplicationContext();
          instance = new AdapterProvider(ctx);
        }
      }
    return instance;
  }

  private AdapterSession createAdapter()
    throws
      AdapterUnavailableException {
    // Locking on the cache makes concurrent first calls build only one session; the re-read below
    // returns the winner's session to the others.
    synchronized (cachedAdapter) {
      BluetoothAdapterSession cached = cachedAdapter.get();
      if (cached != null) return cached;
      final BluetoothManager bluetoothManager = (BluetoothManager) appContext.getSystemService(Context.BLUETOOTH_SERVICE);
      // A failure here or at the adapter lookup leaves the cache empty, so a later getAdapter call
      // tries again.
      if (bluetoothManager == null)
        throw new AdapterUnavailableException("Android Bluetooth service not available");
      final BluetoothAdapter adapter = bluetoothManager.getAdapter();
      if (adapter == null)
        throw new AdapterUnavailableException("Android Bluetooth adapter not available");

      final PhySettings phySettings;
      final Scanner platformScanner;

      if (adapter == null) throw new IllegalArgumentException("'null' argument");
      PhySettings.Builder psb = new PhySettings.Builder();
      // Coded PHY is enabled only on API 26 and above when the adapter reports support; older
      // devices keep the builder's defaults.
      if (Build.VERSION.SDK_INT >= 26 && adapter.isLeCodedPhySupported()) psb.enableCoded();
      // On API 26 and above, LE 2M is recorded as on or off according to the adapter's report.
      if (Build.VERSION.SDK_INT >= 26) psb.setPhy(Phy.LE_2M, adapter.isLe2MPhySupported());
      phySettings = psb.build();
      // Checked from newest to oldest, so the first matching branch wins. For example, SDK 25
      // fails the 29 test, passes the 24 test and gets ThrottledScanner. Anything below 18 throws
      // before any session is built.
      if (Build.VERSION.SDK_INT >= 29)
        platformScanner = new LocationPermissionChecker(gattQueue, appContext);
      else if (Build.VERSION.SDK_INT >= 24)
        platformScanner = new ThrottledScanner(gattQueue, appContext);
      else if (Build.VERSION.SDK_INT >= 23)
        platformScanner = new LocationScanner(gattQueue, appContext);
      else if (Build.VERSION.SDK_INT >= 21)
        platformScanner = new LollipopScanner(gattQueue, appContext);
      else if (Build.VERSION.SDK_INT >= 18)
        platformScanner = new LegacyScanner(gattQueue, appContext);
      else
        throw new AdapterUnavailableException("Unsupported SDK version: " + Build.VERSION.SDK_INT);

      // Argument order matters here: the factory takes the Clock second and the TimeoutFactory
      // third, which are this class's gattQueue and timer.
      final GattClientFactoryImpl gattClientFactory = new GattClientFactoryImpl(appContext, gattQueue, timer);

      if (Build.VERSION.SDK_INT >= 21) new ArgValidator(timer);
      if (Build.VERSION.SDK_INT >= 21) new BluetoothDependencies(appContext, bluetoothManager, gattQueue);
      if (Build.VERSION.SDK_INT >= 21) new MainHandlerHolder(gattQueue);
      if (Build.VERSION.SDK_INT >= 21) new BluetoothStateMonitor(appContext);

      // The raw adapter, PHY settings, scanner and GATT factory are bundled into the adapter
      // implementation, which the session then wraps.
      final BluetoothAdapterSession bluetoothAdapterSession = new BluetoothAdapterSessionImpl(new BluetoothAdapterImpl(adapter, phySettings, platformScanner, gattClientFactory));
      // Published only after every step above succeeded, so the cache never holds a half-built
      // session.
      cachedAdapter.set(bluetoothAdapterSession);
      return bluetoothAdapterSession;
    }
  }

  /**
   * Lock-free fast path; only a cache miss falls through to the synchronized build.
   */
  public final AdapterSession getAdapter()
    throws AdapterUnavailableException {
    final AdapterSession adapter = this.cachedAdapter.get();
    if (adapter != null) return adapter;
    return createAdapter();
  }

}
