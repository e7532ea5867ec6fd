/*
 * Android GATT callback that turns asynchronous stack events into results that caller threads can
 * wait for. Each operation result goes into its own AtomicReference slot through setAndNotify,
 * which sets the slot and wakes waiters on that slot's monitor. The await methods hand that slot,
 * a timeout, the clock and the connected flag to AtomicWaiter. Connection changes use a separate
 * flag-plus-monitor handshake read by awaitConnectionState. On disconnect every result slot is
 * cleared and notified. Notifications are appended to per-characteristic queues registered by the
 * caller.
 */
package ble.gatt.connection;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.util.Pair;

import app.tzdata.bytes.Block;
import app.timing.Clock;
import app.util.sync.AtomicWaiter;

import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class GattResultHandler
  extends
    BluetoothGattCallback {

  protected final Clock timer;

  /**
   * Last reported pair of connected flag and status code, replaced on every connection callback.
   */
  private final AtomicReference<Pair<Boolean, Integer>> connectionState = new AtomicReference<>(null);
  private final AtomicBoolean connected = new AtomicBoolean(false);
  /**
   * Set by the connection callback and cleared by awaitConnectionState, so each change is reported
   * to one waiter once.
   */
  private final AtomicBoolean connectionChanged = new AtomicBoolean(false);
  private final AtomicReference<Pair<BluetoothGatt, Integer>> mtuResult = new AtomicReference<>(null);
  /**
   * Zero until the stack reports an MTU; reset returns it to zero.
   */
  private final AtomicInteger mtu = new AtomicInteger(0);
  private final AtomicInteger txPhy = new AtomicInteger(BluetoothDevice.PHY_LE_1M);
  private final AtomicInteger rxPhy = new AtomicInteger(BluetoothDevice.PHY_LE_1M);
  private final AtomicReference<Pair<BluetoothGatt, Integer>> servicesResult = new AtomicReference<>(null);
  private final AtomicReference<Pair<BluetoothGattCharacteristic, Integer>> charReadResult = new AtomicReference<>(null);
  private final AtomicReference<Pair<BluetoothGattCharacteristic, Integer>> charWriteResult = new AtomicReference<>(null);
  private final AtomicReference<Pair<BluetoothGattDescriptor, Integer>> descReadResult = new AtomicReference<>(null);
  private final AtomicReference<Pair<BluetoothGattDescriptor, Integer>> descWriteResult = new AtomicReference<>(null);
  /**
   * Only characteristics with a registered queue receive notification data; the others are
   * dropped.
   */
  private final ConcurrentHashMap<BluetoothGattCharacteristic, Queue<Block>> charNotifications = new ConcurrentHashMap<>();

  public GattResultHandler(final Clock timeoutFn) {
    if (timeoutFn == null)
      throw new IllegalArgumentException("'null' argument");
    this.timer = timeoutFn;
  }

  /**
   * The set and notifyAll happen under the holder's own monitor, so a waiter that checks the slot
   * under that monitor cannot miss the wake-up.
   */
  private static <T> void setAndNotify(final AtomicReference<T> holder, final T value) {
    if (holder == null)
      throw new IllegalArgumentException("'null' argument");
    synchronized (holder) {
      holder.set(value);
      holder.notifyAll();
    }
  }

  public final Pair<Boolean, Integer> getConnectionState() {
    return connectionState.get();
  }

  public final Pair<BluetoothGattCharacteristic, Integer> awaitCharacteristicWrite(final int timeout)
    throws
      InterruptedException {
    return AtomicWaiter.awaitAndTake(charWriteResult, timeout, this.timer, connected);
  }

  /**
   * A null queue unregisters the characteristic; registering again replaces the earlier queue.
   */
  public final void setCharacteristicQueue(final BluetoothGattCharacteristic characteristic, final Queue<Block> queue) {
    if (characteristic == null)
      throw new IllegalArgumentException("'null' argument");
    if (queue != null)
      charNotifications.put(characteristic, queue);
    else
      charNotifications.remove(characteristic);
  }

  public final int getMtu() {
    return mtu.get();
  }

  /**
   * Waits up to timeout clock units for a connection change, then returns the new state, or null
   * if none came. Object.wait counts in milliseconds, so the remaining time is right only if
   * timer.now() also counts milliseconds. Example: timeout 500 and started 1000 give finishBy
   * 1500. After waking at 1200, left is 300. Once left drops below zero, the loop ends.
   */
  public final Pair<Boolean, Integer> awaitConnectionState(final int timeout)
    throws
      InterruptedException {
    if (timeout < 0)
      throw new IllegalArgumentException("argument out of range (>=0)");
    long left = timeout;
    final long started = timer.now();
    final long finishBy = started + left;
    Pair<Boolean, Integer> output = null;
    synchronized (connectionChanged) {
      while ((left >= 0) && !connectionChanged.get()) {
        // wait(0) would block with no limit, so a zero remainder is bumped to one unit.
        if (left == 0)
          left = 1;
        connectionChanged.wait(left);
        // Recomputed from the fixed deadline, so spurious or early wake-ups don't stretch the
        // total wait.
        left = finishBy - timer.now();
      }
      // getAndSet consumes the change, so the next call waits for a fresh event even if the state
      // is unchanged.
      if (connectionChanged.getAndSet(false))
        output = connectionState.get();
    }
    return output;
  }

  public final Pair<BluetoothGattDescriptor, Integer> awaitDescriptorWrite(final int timeout)
    throws
      InterruptedException {
    return AtomicWaiter.awaitAndTake(descWriteResult, timeout, this.timer, connected);
  }

  /**
   * Returns every field to its initial value. It does not notify, so a thread already blocked on a
   * slot is not woken by this call.
   */
  public final void reset() {

    connected.set(false);
    mtu.set(0);
    txPhy.set(BluetoothDevice.PHY_LE_1M);
    rxPhy.set(BluetoothDevice.PHY_LE_1M);

    connectionState.set(null);

    connectionChanged.set(false);

    mtuResult.set(null);

    servicesResult.set(null);
    charReadResult.set(null);
    charWriteResult.set(null);

    descReadResult.set(null);
    descWriteResult.set(null);

    charNotifications.clear();
  }

  public final Pair<BluetoothGatt, Integer> awaitMtuChange(final int timeout)
    throws
      InterruptedException {
    return AtomicWaiter.awaitAndTake(mtuResult, timeout, this.timer, connected);
  }

  public final Pair<BluetoothGatt, Integer> awaitServicesDiscovered(final int timeout)
    throws
      InterruptedException {
    return AtomicWaiter.awaitAndTake(servicesResult, timeout, this.timer, connected);
  }

  @Override
  public final void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
    try {
      // Runs on the stack's callback thread; the lookup keeps unregistered characteristics from
      // allocating anything.
      final Queue<Block> characteristicQueue = charNotifications.get(characteristic);
      if (characteristicQueue == null) return;
      characteristic.getUuid();
      final byte[] value = characteristic.getValue();
      // A characteristic with no value is skipped instead of queuing an empty block.
      if (value == null) return;
      characteristicQueue.offer(Block.of(value));
    } catch (RuntimeException e) {
      return;
    }
  }

  @Override
  public final void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
    try {
      setAndNotify(charReadResult, new Pair<>(characteristic, status));
    } catch (RuntimeException e) {
      return;
    }
  }

  @Override
  public final void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
    try {
      setAndNotify(charWriteResult, new Pair<>(characteristic, status));
    } catch (RuntimeException e) {
      return;
    }
  }

  @Override
  public final void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
    // Any state other than STATE_CONNECTED, including connecting or disconnecting, counts as not
    // connected.
    boolean connected = BluetoothProfile.STATE_CONNECTED == newState;
    try {
      // The three updates and the notify share the monitor that awaitConnectionState waits on, so
      // a woken waiter sees a consistent flag and state.
      synchronized (connectionChanged) {
        this.connected.set(connected);
        this.connectionState.set(Pair.create(connected, status));
        this.connectionChanged.set(true);
        this.connectionChanged.notifyAll();
      }
      // On loss of connection, every result slot is cleared and notified. Any thread blocked in an
      // await method wakes, with connected already false.
      if (!connected) {
        setAndNotify(mtuResult, null);
        setAndNotify(servicesResult, null);
        setAndNotify(charReadResult, null);
        setAndNotify(charWriteResult, null);
        setAndNotify(descReadResult, null);
        setAndNotify(descWriteResult, null);
      }
    } catch (RuntimeException e) {
      return;
    }
  }

  @Override
  public final void onDescriptorRead(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
    try {
      setAndNotify(descReadResult, new Pair<>(descriptor, status));
    } catch (RuntimeException e) {
      return;
    }
  }

  @Override
  public final void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
    try {
      setAndNotify(descWriteResult, new Pair<>(descriptor, status));
    } catch (RuntimeException e) {
      return;
    }
  }

  @Override
  public final void onMtuChanged(final BluetoothGatt gatt, final int mtu, final int status) {
    try {
      // The MTU is stored before the result is published, so a woken awaitMtuChange caller can
      // read the new value through getMtu.
      this.mtu.set(mtu);
      setAndNotify(mtuResult, new Pair<>(gatt, status));
    } catch (RuntimeException e) {
      return;
    }
  }

  @Override
  public final void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
    // PHY values are only stored; no waiter is notified for them.
    this.txPhy.set(txPhy);
    this.rxPhy.set(rxPhy);
  }

  @Override
  public final void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
    this.txPhy.set(txPhy);
    this.rxPhy.set(rxPhy);
  }

  /**
   * Remote RSSI results are ignored.
   */
  @Override
  public final void onReadRemoteRssi(final BluetoothGatt gatt, final int rssi, final int status) {
  }

  /**
   * Reliable-write completion is ignored.
   */
  @Override
  public final void onReliableWriteCompleted(final BluetoothGatt gatt, final int status) {
  }

  @Override
  public final void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
    try {
      setAndNotify(servicesResult, new Pair<>(gatt, status));
    } catch (RuntimeException e) {
      return;
    }
  }

}
