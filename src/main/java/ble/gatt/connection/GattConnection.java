/*
 * Keeps one BLE GATT link to a configured device and exposes it through the Connection interface.
 * reset() connects, optionally raises the MTU and refreshes the service cache, discovers services,
 * looks up five characteristics from the service filter, enables notifications on two of them,
 * then marks the link CONNECTED and publishes the remote and local addresses. The state reference
 * moves from DISCONNECTED through CONNECTING, CONNECTED and DISCONNECTING back to DISCONNECTED,
 * and closeGatt() performs the teardown. Each GATT operation submits a request and blocks on an
 * await call of the GattResultHandler, while ChunkWriter splits outgoing frames to the MTU and
 * StateChangeHandler feeds adapter shutdown into that handler as a disconnect.
 */
package ble.gatt.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Pair;

import app.channel.slip.PayloadHolder;
import app.codec.Encoder;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.impl.ByteSourceBuffer;
import app.codec.error.CodecException;
import app.handle.Handle;
import app.handle.value.Value;
import app.tzdata.bytes.Block;
import app.tzdata.hex.HexCodec;
import app.timing.Clock;
import app.timing.Timeout;
import app.timing.TimeoutFactory;
import app.ble.Connection;
import app.ble.Response;
import d.c.c.a.a.error.ErrorCodeException;
import d.c.c.a.a.error.IoWrapperException;
import d.c.c.a.a.error.ReadException;
import d.c.c.a.a.error.UnsupportedException;
import app.ble.common.AddressType;
import app.ble.common.ConnectionParams;
import app.ble.common.GattTransport;
import app.ble.common.GattUuids;
import app.ble.common.MacAddress;
import app.ble.common.Phy;
import app.ble.common.ServiceSet;
import app.ble.common.ShortUuid;
import app.ble.common.TypedAddress;
import app.kit.ble.core.impl.platform.AdapterConfig;
import scan.filter.ScanModeFlags;
import app.kit.ble.core.impl.android.bluetooth.gatt.connection.ConvertingQueue;
import app.permission.BroadcastReceiverBase;
import app.channel.queue.QueuedFrameChannel;
import app.kit.ble.link.impl.common.uuid.GattDescriptors;

import java.lang.reflect.Method;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Public accessors call refreshState() first, so a disconnect reported by the callback handler is
 * acted on lazily, the next time the link is queried.
 */
public final class GattConnection implements Connection
{
    /**
     * Only reset() leaves DISCONNECTED, by compare-and-set, and after construction only
     * closeGatt() sets DISCONNECTING and DISCONNECTED.
     */
    private enum ConnectionState
    {
        CONNECTING, CONNECTED, DISCONNECTING, DISCONNECTED
    }

    /**
     * Fallback local address stored when the adapter's own address cannot be read or parsed at the
     * end of reset().
     */
    private static final TypedAddress zeroAddress = new TypedAddress(AddressType.RANDOM,
                                                                     new MacAddress(HexCodec.parse("00:00:00:00:00:00", 6)));
    /**
     * Payload written to the notify-read characteristic just before disconnecting; see
     * writeCharacteristicSync().
     */
    private static final Block defaultPayload = GattUuids.ZERO_BYTES;

    // Android SDK
    private final Context                                   context;
    private final BluetoothAdapter                          bluetoothAdapter;

    // CFG
    private final ConnectionParams                          config;
    private final AdapterConfig                             options;
    /**
     * Turns the configured preferred PHY set into the integer mask taken by the PHY-aware
     * connectGatt overload.
     */
    private final Encoder<Set<Phy>, Integer>                phyMaskEncoder;
    /**
     * Source of the Timeout that bounds how long reset() keeps retrying.
     */
    private final TimeoutFactory                            retryPolicy;

    // INT
    private final StateChangeHandler                        stateReceiver;
    /**
     * Receives the GATT callbacks for the link; its await methods return a pair of the object the
     * callback refers to and a GATT status, and a null result is read as a lost link or a timeout
     * depending on getConnectionState().
     */
    private final GattResultHandler                         gattCallback;
    /**
     * Values of the read characteristic are routed into this queue by the callback handler, and
     * the same queue is handed to ChunkWriter's base class.
     */
    private final Queue<Block>                              pendingWrites;

    // MEM
    private final AtomicReference<ConnectionState>          state;
    /**
     * Null whenever no link is held; closeGatt() takes it with getAndSet, so only one caller
     * closes a given BluetoothGatt.
     */
    private final AtomicReference<BluetoothGatt>            gatt;
    /**
     * Transport built from the local adapter address, set only at the end of a successful connect
     * and cleared on close; value() returns it.
     */
    private final AtomicReference<GattTransport>            publicAddress;
    /**
     * Transport built from the configured remote address, with the same lifetime as publicAddress;
     * snapshot() returns it.
     */
    private final AtomicReference<GattTransport>            randomAddress;
    /**
     * Characteristic that ChunkWriter writes outgoing data to; while it is null, sendBytes()
     * refuses to write.
     */
    private final AtomicReference<BluetoothGattCharacteristic> writeCharacteristic;
    /**
     * Fifth characteristic of the service filter, written once with defaultPayload during close.
     */
    private final AtomicReference<BluetoothGattCharacteristic> notifyCharacteristic;

    /**
     * Negotiated ATT MTU; it starts at 23, the BLE default, is reset to 23 on each connect attempt
     * and changes only after a successful requestMtu2(). ChunkWriter uses it minus 3 as its chunk
     * size.
     */
    private final AtomicInteger                             mtu;
    /**
     * The single ChunkWriter that getResponse() hands out while connected.
     */
    private final Response                                  writer;

    /**
     * All six arguments must be non-null; construction only builds the helpers and opens no link,
     * which is the job of reset().
     */
    public GattConnection(
        ConnectionParams config,
        AdapterConfig options,
        BluetoothAdapter bluetoothAdapter,
        Context context,
        Clock timer,
        TimeoutFactory timeouts)
    {
        super();
        if (config == null)
        {
            throw new IllegalArgumentException("'null' argument");
        }
        if (options == null)
        {
            throw new IllegalArgumentException("'null' argument");
        }
        if (bluetoothAdapter == null)
        {
            throw new IllegalArgumentException("'null' argument");
        }
        if (context == null)
        {
            throw new IllegalArgumentException("'null' argument");
        }
        if (timer == null)
        {
            throw new IllegalArgumentException("'null' argument");
        }
        if (timeouts == null)
        {
            throw new IllegalArgumentException("'null' argument");
        }
        this.config             = config;
        this.options            = options;
        this.bluetoothAdapter   = bluetoothAdapter;
        this.context            = context;

        this.state                  = new AtomicReference<ConnectionState>(ConnectionState.DISCONNECTED);
        this.gatt                   = new AtomicReference<BluetoothGatt>(null);
        this.writeCharacteristic    = new AtomicReference<BluetoothGattCharacteristic>(null);
        this.notifyCharacteristic   = new AtomicReference<BluetoothGattCharacteristic>(null);
        this.publicAddress          = new AtomicReference<GattTransport>(null);
        this.randomAddress          = new AtomicReference<GattTransport>(null);
        this.stateReceiver          = new StateChangeHandler();
        // 23 is the default ATT MTU before any exchange.
        this.mtu                    = new AtomicInteger(23);
        this.retryPolicy            = timeouts;

        this.pendingWrites          = new ConcurrentLinkedQueue<Block>();
        // The handler keeps the clock; reset() later passes its timer to ConvertingQueue.
        this.gattCallback           = new GattResultHandler(timer);

        this.phyMaskEncoder         = new ScanModeFlags();

        // The writer shares pendingWrites with the callback handler, which reset() registers for
        // the read characteristic.
        this.writer                 = new ChunkWriter(pendingWrites, timeouts);
    }

    /**
     * Connect overload used before Marshmallow, with no transport or PHY choice and no priority
     * request; autoConnect is false, so the platform makes a direct attempt.
     */
    private BluetoothGatt connectGatt1(
        BluetoothDevice device)
    {
        BluetoothGatt ret = device.connectGatt(context, false, gattCallback);
        return ret;
    }

    /**
     * Connect on Oreo and newer with the LE transport and a PHY mask. An encoding failure becomes
     * code 1, which reset() does not retry; on success a high connection priority is requested for
     * lower latency.
     */
    private BluetoothGatt connectGatt2(
        BluetoothDevice device,
        Set<Phy> preferredPhy) throws ErrorCodeException
    {
        BluetoothGatt ret;
        int phyMask = 0;
        try
        {
            phyMask = phyMaskEncoder.encode(preferredPhy).intValue();
        }
        catch (CodecException e)
        {
            throw new ErrorCodeException(1, "Failed to encode preferred PHY mask", e);
        }
        ret = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE, phyMask);
        if (ret == null)
        {
            return null;
        }
        ret.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
        return ret;
    }

    /**
     * Throws code 13 when the service lacks the characteristic, which ends reset() without a
     * retry.
     */
    private static BluetoothGattCharacteristic findCharacteristic(
        BluetoothGattService service,
        ShortUuid characteristicId) throws ErrorCodeException
    {
        BluetoothGattCharacteristic ret = service.getCharacteristic(characteristicId.getUuid());
        if (ret == null)
        {
            throw new ErrorCodeException(13, "GATT characteristic not found: " + characteristicId);
        }
        return ret;
    }

    /**
     * Shared body of value() and snapshot(): the stored transport is returned only if it is set
     * and the state is still CONNECTED after refreshState(); otherwise UnsupportedException is
     * thrown.
     */
    private GattTransport requireConnectedGatt(
        AtomicReference<GattTransport> transport) throws UnsupportedException
    {
        GattTransport ret = transport.get();
        if (ret != null)
        {
            refreshState();
            if (ConnectionState.CONNECTED.equals(state.get()))
            {
                return ret;
            }
        }
        throw new UnsupportedException();
    }

    /**
     * Best-effort write of defaultPayload during close. It returns quietly if the callback reports
     * the link down, if the write cannot be submitted or if no matching result comes within 500
     * ms, and it swallows runtime and interrupt exceptions, so teardown goes on. It is
     * synchronized on this object, as closeGatt() and disconnectGatt() are.
     */
    private synchronized void writeCharacteristicSync(
        BluetoothGatt connection,
        BluetoothGattCharacteristic writeCharacteristic)
    {
        boolean connected;

        // This local Pair shadows the state field; it holds the callback's connected flag and GATT
        // status.
        Pair<Boolean, Integer> state = gattCallback.getConnectionState();
        connected = (state != null) && state.first.booleanValue();
        if (!connected)
        {
            return;
        }
        try
        {
            int status;

            writeCharacteristic.setValue(defaultPayload.toArray());

            if (!connection.writeCharacteristic(writeCharacteristic))
            {
                return;
            }
            // The result must name the same characteristic object; otherwise it belongs to another
            // write.
            Pair<BluetoothGattCharacteristic, Integer> _result = gattCallback.awaitCharacteristicWrite(500);
            if ((_result == null) || (_result.first != writeCharacteristic))
            {
                return;
            }
            status = (int) _result.second;
            if (status != BluetoothGatt.GATT_SUCCESS)
            {
                // a failed write is ignored here
            }
        }
        catch (RuntimeException | InterruptedException e)
        {
           // ignored, the connection is being closed
        }
    }

    /**
     * Turns an await result into an exception with code 11, which reset() treats as retryable. A
     * null result is classed by the current callback state: no state or a disconnected one means
     * the link was lost, a still-connected one means a timeout. A result for a different object,
     * compared by reference, or a non-success status also fails.
     */
    private <T> void checkCallbackResult(
        Pair<T, Integer> result,
        T resultRef,
        String cmdErrSuffix) throws ErrorCodeException
    {
        if (result == null)
        {
            Pair<Boolean, Integer> state = gattCallback.getConnectionState();
            if (state == null)
            {
                throw new ErrorCodeException(11, "connection lost while waiting for " + cmdErrSuffix + " result");
            }
            else if (!state.first.booleanValue())
            {
                throw new ErrorCodeException(11,
                                             "connection lost while waiting for " + cmdErrSuffix + " result, GATT status: " + state.second);
            }
            else
            {
                throw new ErrorCodeException(11, "timeout while waiting for " + cmdErrSuffix + " result");
            }
        }

        if (result.first != resultRef)
        {
            throw new ErrorCodeException(11, cmdErrSuffix + " failed due to callback ref mismatch - "
             + "exp: " + resultRef + ", got: " + result.first);
        }

        if (result.second.intValue() != BluetoothGatt.GATT_SUCCESS)
        {
            throw new ErrorCodeException(11, cmdErrSuffix + " failed with GATT status: " + result.second);
        }
    }

    /**
     * Asks for a larger MTU and waits up to the read timeout. It returns false when the request
     * cannot be submitted or the handler reports an MTU of 0, leaving the field unchanged, while a
     * missing or failed result throws through checkCallbackResult(). The parameter is reused for
     * the granted value, which may be smaller than asked: asking for 247 and being granted 185
     * stores 185, giving 182-byte chunks.
     */
    private boolean requestMtu2(
        int mtu) throws ErrorCodeException
    {
        // Reads the field, which reset() sets before calling this.
        BluetoothGatt gatt = this.gatt.get();
        boolean cmdSubmitted = gatt.requestMtu(mtu);
        Boolean.valueOf(cmdSubmitted);
        if (!cmdSubmitted)
        {
            return false;
        }
        Pair<BluetoothGatt, Integer> result;
        try
        {
            result = gattCallback.awaitMtuChange(options.getReadTimeout());
        }
        catch (InterruptedException e)
        {
            throw new ErrorCodeException(3, "interrupted while waiting for requestMtu() result", e);
        }
        checkCallbackResult(result, gatt, "requestMtu()");
        mtu = gattCallback.getMtu();
        if (mtu == 0)
        {
            return false;
        }
        this.mtu.set(mtu);
        return true;
    }

    /**
     * Returns true at once if the callback already reports no connection; otherwise it calls
     * disconnect() and waits up to the connect timeout for a disconnected state. A timeout, a
     * still-connected report, an interrupt or a runtime exception all yield false, and closeGatt()
     * closes the object whatever the result.
     */
    private synchronized boolean disconnectGatt(
        BluetoothGatt gatt)
    {
        boolean connected;

        Pair<Boolean, Integer> state = gattCallback.getConnectionState();
        connected = (state != null) && state.first.booleanValue();
        if (!connected)
        {
            return true;
        }

        try
        {
            gatt.disconnect();
            state = gattCallback.awaitConnectionState(options.getConnectTimeout());
            return (state != null) && !state.first.booleanValue();
        }
        catch (InterruptedException | RuntimeException e)
        {
            return false;
        }
    }

    /**
     * Enabling a notification takes two steps: the local setCharacteristicNotification() call and
     * a write of ENABLE_NOTIFICATION_VALUE to the peer's Client Characteristic Configuration
     * descriptor. Only the descriptor write is awaited, up to the read timeout, and its failures
     * are rethrown with the same code and a message naming the characteristic.
     */
    private void enableNotification(
        BluetoothGatt connection,
        BluetoothGattCharacteristic characteristic) throws ErrorCodeException
    {
        UUID characteristicId                           = characteristic.getUuid();
        BluetoothGattDescriptor notificationEnabler     = characteristic.getDescriptor(GattDescriptors.CLIENT_CONFIG.getUuid());

        if (notificationEnabler == null)
        {
            throw new ErrorCodeException(13, "unable to enable notification, descriptor 0x2902 not found "
                + "for GATT characteristic: " + characteristicId);
        }

        if (!connection.setCharacteristicNotification(characteristic, true))
        {
            throw new ErrorCodeException(11, "failed to enable notification for GATT characteristic: " + characteristicId);
        }

        if (!notificationEnabler.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE))
        {
            throw new ErrorCodeException(11, "failed to update descriptor 0x2902 for GATT characteristic: " + characteristicId);
        }

        if (!connection.writeDescriptor(notificationEnabler))
        {
            throw new ErrorCodeException(11, "failed to write descriptor 0x2902 for GATT characteristic: " + characteristicId);
        }

        Pair<BluetoothGattDescriptor, Integer> _result;
        try
        {
            _result = gattCallback.awaitDescriptorWrite(options.getReadTimeout());
        }
        catch (InterruptedException e)
        {
            throw new ErrorCodeException(3, "interrupted while waiting for writeDescriptor() result", e);
        }
        try
        {
            checkCallbackResult(_result, notificationEnabler, "writeDescriptor()");
        }
        catch (ErrorCodeException e)
        {
            throw new ErrorCodeException(e.getErrorCode(), "failed to enable notification for GATT characteristic: " + characteristicId, e);
        }
    }

    /**
     * Closes the link when the state says CONNECTED but the callback reports it disconnected. A
     * null callback state changes nothing, and states other than CONNECTED are left alone, so a
     * connect in progress is not torn down here.
     */
    private void refreshState()
    {
        if (ConnectionState.CONNECTED.equals(state.get()))
        {
            Pair<Boolean, Integer> state = gattCallback.getConnectionState();
            if ((state != null) && !state.first.booleanValue())
            {
                closeGatt();
            }
        }
    }

    /**
     * Used between connect steps: a disconnected callback state closes everything and throws code
     * 11, which reset() retries, while a null state passes.
     */
    private void checkConnectionAlive() throws ErrorCodeException
    {
        Pair<Boolean, Integer> state = gattCallback.getConnectionState();
        if ((state != null) && !state.first.booleanValue())
        {
            closeGatt();
            throw new ErrorCodeException(11, "gatt connection lost - GATT status: " + state.second);
        }
    }

    /**
     * DISCONNECTING is set first, so StateChangeHandler skips its synthetic disconnect while
     * closing. The characteristic and GATT references are taken and cleared before any I/O, then
     * the final write, the disconnect and the close follow, each swallowing its own failures so
     * the later steps still run. Being synchronized keeps two closes from interleaving.
     */
    private synchronized void closeGatt()
    {
        // closing in progress
        state.set(ConnectionState.DISCONNECTING);

        writeCharacteristic.set(null);
        BluetoothGattCharacteristic notifyCharacteristic = this.notifyCharacteristic.getAndSet(null);
        // close operation
        BluetoothGatt gatt = this.gatt.getAndSet(null);
        // Unregistering the receiver and resetting the handler happen only when a GATT object was
        // held.
        if (gatt != null)
        {
            // final write to the notify characteristic before disconnecting
            if (   config.isDiscoverServices()
                && (notifyCharacteristic != null))
            {
                writeCharacteristicSync(gatt, notifyCharacteristic);
            }

            disconnectGatt(gatt);

            // resource cleanup
            try
            {
                // Failures from close() and unregisterReceiver() are ignored so the addresses and
                // state are still cleared.
                gatt.close();
            }
            catch (RuntimeException e)
            {
            }
            try
            {
                context.unregisterReceiver(stateReceiver);
            }
            catch (RuntimeException e)
            {
            }

            // The handler is reset here and again by reset() before each connectGatt call.
            gattCallback.reset();
        }
        publicAddress.set(null);
        randomAddress.set(null);

        // final state
        state.set(ConnectionState.DISCONNECTED);
    }

    /**
     * True only for a fully set-up link; a drop seen by the callback closes the link here first.
     */
    @Override
    public final boolean isOpen()
    {
        refreshState();
        return ConnectionState.CONNECTED.equals(state.get());
    }

    /**
     * Only a CONNECTED link is closed; in any other state, a connect in progress included, the
     * call does nothing.
     */
    @Override
    public final void close()
    {
        switch (state.get())
        {
            case CONNECTED:
                closeGatt();
                break;
                default:
        }
    }

    @Override
    public final Value value() throws UnsupportedException
    {
        return requireConnectedGatt(publicAddress);
    }

    @Override
    public final Handle detach()
    {
        return null;
    }

    @Override
    public final Value snapshot() throws UnsupportedException
    {
        return requireConnectedGatt(randomAddress);
    }

    /**
     * Connects, retrying on codes 11 and 12 until the retry window expires. It may only be called
     * from DISCONNECTED, and the compare-and-set makes a second concurrent call fail with
     * IllegalStateException. On success the state is CONNECTED and both address transports are
     * set; on failure the link has been closed and the last ErrorCodeException, or a code-1
     * wrapper of a runtime exception, is thrown.
     */
    @Override
    public final void reset() throws ErrorCodeException
    {
        if (!state.compareAndSet(ConnectionState.DISCONNECTED, ConnectionState.CONNECTING))
        {
            throw new IllegalStateException("not in disconnected state");
        }

        // With auto-connect on, retries may go on until one second before the connection timeout:
        // 10000 ms gives a 9000 ms window, while 800 ms gives -200, which falls back to 0. With
        // auto-connect off the window is 0.
        int connectionTimeout;
        if (   config.isAutoConnect()
            && ((connectionTimeout = config.getConnectionTimeout() - 1000) >= 0))
        {
            // retry window ends one second before the connection timeout
        }
        else
        {
            connectionTimeout = 0;
        }
        Timeout retry = retryPolicy.newTimeout(connectionTimeout);

        boolean retryPending = true;

        // Each pass is one full attempt; only the retry branch of the ErrorCodeException handler
        // sets retryPending again.
        while (retryPending)   // re-connect
        {
            retryPending = false;

            try
            {
                // A disabled adapter fails the attempt before any receiver or GATT object is set
                // up.
                if (!bluetoothAdapter.isEnabled())
                {
                    throw new ErrorCodeException(new ReadException("BT disabled"));
                }

                TypedAddress address = config.getAddress();
                // Each attempt starts at the default MTU, so a value from an earlier link is not
                // reused.
                mtu.set(23);

                try
                {
                    if (context == null)
                    {
                        throw new IllegalArgumentException("'null' argument");
                    }
                    // Listens for adapter on/off changes while the link exists; closeGatt()
                    // unregisters the receiver.
                    context.registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
                }
                catch (RuntimeException e)
                {
                    throw new ErrorCodeException(1, "failed to register BroadcastReceiver", e);
                }

                MacAddress macAddress = address.getAddress();
                if (macAddress == null)
                {
                    throw new IllegalArgumentException("'null' argument");
                }
                // getRemoteDevice() takes the address bytes of the configured remote device.
                BluetoothDevice wrappedDevice = bluetoothAdapter.getRemoteDevice(macAddress.getBytes().toArray());
                BluetoothGatt gatt = null;
                gattCallback.reset();
                // Marshmallow and newer can choose the LE transport, and Oreo and newer can also
                // choose PHYs unless the config restricts the link to LE 1M; older releases use
                // the plain overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    if (   (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        && !config.isLe1mOnly())
                    {
                        gatt = connectGatt2(wrappedDevice, config.getPreferredPhysView());
                    }
                    else
                    {
                        gatt = wrappedDevice.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
                        if (gatt != null)
                        {
                            gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                        }
                    }
                }
                else
                {
                    gatt = connectGatt1(wrappedDevice);
                }
           
                if (gatt == null)
                {
                    throw new ErrorCodeException(2, "connectGatt() returned null");
                }

                // Stored before waiting, so closeGatt() and StateChangeHandler can reach it during
                // the connect.
                this.gatt.set(gatt);

                // The full connection timeout, not the shortened retry window, bounds this single
                // wait.
                connectionTimeout = config.getConnectionTimeout();
                Pair<Boolean, Integer> result;
                boolean connected;

                try
                {
                    result = gattCallback.awaitConnectionState(connectionTimeout);
                }
                catch (InterruptedException e)
                {
                    throw new ErrorCodeException(3, "interrupted while waiting for connectGatt() result", e);
                }

                // On a timeout, disconnect() cancels the pending attempt and code 10 is thrown,
                // which is not retried.
                if (result == null)
                {
                    gatt.disconnect();
                    throw new ErrorCodeException(10, "timeout while waiting for connectGatt() result");
                }
                connected = result.first.booleanValue();

                // A connection callback reporting failure gives code 11, so the attempt is retried
                // while the window lasts.
                if (!connected)
                {
                    throw new ErrorCodeException(11, "connectGatt() failed with GATT status: " + result.second);
                }

                // Between blocking steps the state must still be CONNECTING; any other value
                // closes the link and fails with code 4, which is not retried.
                if (!ConnectionState.CONNECTING.equals(this.state.get()))
                {
                    closeGatt();
                    throw new ErrorCodeException(4, "connect canceled by user");
                }

                // 23 is the default, so no exchange is needed for it; a false return from
                // requestMtu2() keeps 23 and the connect goes on.
                int mtu = config.getMtu();
                if (   (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    && (mtu != 23))
                {
                    requestMtu2(mtu);
                }

                if (!ConnectionState.CONNECTING.equals(this.state.get()))
                {
                    closeGatt();
                    throw new ErrorCodeException(4, "connect canceled by user");
                }

                // Fails with code 11 if the link dropped during the MTU exchange.
                checkConnectionAlive();

                // Optional refresh of the platform's cached services before discovery; every
                // failure, a missing method included, is ignored.
                if (options.isForceRefresh())
                {
                    BluetoothGatt gattToRefresh = this.gatt.get();

                    // calls the hidden BluetoothGatt.refresh() through reflection
                    Method m = null;
                    Boolean handled = null;
                    try
                    {
                        m = gattToRefresh.getClass().getMethod("refresh");
                        if (m != null)
                        {
                            handled = (Boolean)m.invoke(gattToRefresh);
                            Boolean.valueOf(handled.booleanValue());
                            if (handled.booleanValue())
                            {
                                // Waits one second after a successful refresh before discovery
                                // starts.
                                Thread.sleep(1000L);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // the refresh is optional, failures are ignored
                    }
                }

                if (!ConnectionState.CONNECTING.equals(this.state.get()))
                {
                    closeGatt();
                    throw new ErrorCodeException(4, "connect canceled by user");
                }

                checkConnectionAlive();

                BluetoothGatt obj = this.gatt.get();

                // Discovery is bounded by the operation timeout, while the MTU and descriptor
                // waits use the read timeout.
                boolean cmdSubmitted = obj.discoverServices();
                if (!cmdSubmitted)
                {
                    throw new ErrorCodeException(2, "discoverServices() failed");
                }

                Pair<BluetoothGatt, Integer> _result;
                try
                {
                    _result = gattCallback.awaitServicesDiscovered(options.getOperationTimeout());
                }
                catch (InterruptedException e)
                {
                    throw new ErrorCodeException(3, "interrupted while waiting for discoverServices() result", e);
                }
                checkCallbackResult(_result, obj, "discoverServices()");

                if (!ConnectionState.CONNECTING.equals(this.state.get()))
                {
                    closeGatt();
                    throw new ErrorCodeException(4, "connect canceled by user");
                }

                checkConnectionAlive();

                // The service filter supplies the service UUID first, then the read, write,
                // notify-write and notify-read characteristic UUIDs in that order; any missing one
                // ends the attempt with code 13.
                ServiceSet serviceSet           = config.getServiceFilter();
                Queue<PayloadHolder> pipe       = config.getEventQueue();
                obj                             = this.gatt.get();
                ShortUuid serviceId             = serviceSet.getFirst();
                BluetoothGattService service    = obj.getService(serviceId.getUuid());
                if (service == null)
                {
                    throw new ErrorCodeException(13, "GATT service not found: " + serviceId);
                }

                ShortUuid readCharacteristicId              = serviceSet.getSecond();
                BluetoothGattCharacteristic readCharacteristic      = findCharacteristic(service, readCharacteristicId);
                ShortUuid writeCharacteristicId             = serviceSet.getThird();
                BluetoothGattCharacteristic writeCharacteristic     = findCharacteristic(service, writeCharacteristicId);
                ShortUuid notifyWriteCharacteristicId       = serviceSet.getFourth();
                BluetoothGattCharacteristic notifyWriteCharacteristic   = findCharacteristic(service, notifyWriteCharacteristicId);
                ShortUuid notifyReadCharacteristicId        = serviceSet.getFifth();
                BluetoothGattCharacteristic notifyReadCharacteristic    = findCharacteristic(service, notifyReadCharacteristicId);

                // Only the write and notify-read characteristics are kept after the connect; the
                // read and notify-write ones serve only to set up routing here.
                this.writeCharacteristic.set(writeCharacteristic);
                this.notifyCharacteristic.set(notifyReadCharacteristic);

                // Routing is registered before the notification is enabled, so the first value
                // already has a queue.
                gattCallback.setCharacteristicQueue(readCharacteristic, pendingWrites);
                enableNotification(obj, readCharacteristic);
                if (pipe != null)
                {
                    // With an event queue configured, notify-write values go through a
                    // ConvertingQueue, whose address references are filled only at the end of this
                    // method. Without one, the notification is still enabled but no queue is
                    // registered.
                    gattCallback.setCharacteristicQueue(notifyWriteCharacteristic, new ConvertingQueue(pipe, gattCallback.timer, publicAddress, randomAddress));
                }
                enableNotification(obj, notifyWriteCharacteristic);

                // The compare-and-set makes the switch to CONNECTED fail if the state changed
                // during setup.
                if (!state.compareAndSet(ConnectionState.CONNECTING, ConnectionState.CONNECTED))
                {
                    closeGatt();
                    throw new ErrorCodeException(4, "connect canceled by user");
                }

                checkConnectionAlive();

                TypedAddress publicAddress;
                try
                {
                    // A null, empty or unparsable local adapter address falls back to zeroAddress
                    // instead of failing the connect.
                    String macStr = bluetoothAdapter.getAddress();
                    if (macStr == null)
                    {
                        throw new IllegalArgumentException("'null' argument");
                    }
                    if (macStr.length() == 0)
                    {
                        throw new IllegalArgumentException("argument has an invalid length");
                    }
                    publicAddress = new TypedAddress(AddressType.PUBLIC, new MacAddress(HexCodec.parse(macStr, 6)));
                }
                catch (RuntimeException e)
                {
                    publicAddress = zeroAddress;
                }
                // The configured remote address goes into randomAddress whatever its type, and the
                // local one into publicAddress.
                this.randomAddress.set(new GattTransport(address));
                this.publicAddress.set(new GattTransport(publicAddress));
                return;
            }
            catch (RuntimeException e)
            {
                // Runtime failures close the link and are wrapped as code 1, which is never
                // retried.
                closeGatt();
                throw new ErrorCodeException(1, e.getMessage(), e);
            }
            catch (ErrorCodeException e)
            {
                // resource cleanup
                if (!ConnectionState.DISCONNECTED.equals(state.get()))
                {
                    // Closes whatever this attempt opened; the state may already be DISCONNECTED
                    // when a step closed the link before throwing.
                    closeGatt();
                }

                // The window is checked before the code, so once it has expired even a retryable
                // error is thrown.
                if (retry.isExpired())
                {
                    throw e;
                }

                int errorCode = e.getErrorCode();
                switch (errorCode)
                {
                    // Codes 11 and 12 are retried; any other code, such as 2, 3, 4, 10 or 13, ends
                    // the connect.
                    case 11:
                    case 12:
                        retryPending = true;
                        break;
                    default:
                        throw e;
                }

                // closeGatt() left DISCONNECTED, so CONNECTING is restored for the next pass's
                // checks, followed by a 500 ms pause.
                state.set(ConnectionState.CONNECTING);
                try
                {
                    Thread.sleep(500);
                }
                catch (InterruptedException e1)
                {
                    throw new ErrorCodeException(3, "interrupted before connect retry", e1);
                }
            }
        }

        // Reached only if the loop ends without returning or throwing.
        throw new ErrorCodeException(1, "connect retry loop exited unexpectedly");
    }

    /**
     * Hands out the shared ChunkWriter only while connected; otherwise UnsupportedException is
     * thrown.
     */
    @Override
    public final Response getResponse() throws UnsupportedException
    {
        refreshState();
        if (!ConnectionState.CONNECTED.equals(state.get()))
        {
            throw new UnsupportedException();
        }
        return writer;
    }

    /**
     * The value is 23 unless an MTU exchange succeeded during this connect.
     */
    @Override
    public final int getMtu() throws UnsupportedException
    {
        refreshState();
        if (!ConnectionState.CONNECTED.equals(state.get()))
        {
            throw new UnsupportedException();
        }
        return mtu.get();
    }

    /**
     * Sends frames from QueuedFrameChannel over the write characteristic; each chunk is written
     * and its callback awaited before the next is sent.
     */
    private final class ChunkWriter extends QueuedFrameChannel
    {
        public ChunkWriter(Queue<Block> queue, TimeoutFactory timeout)
        {
            super(queue, timeout);
        }

        /**
         * Writes one chunk and waits up to the given timeout. A missing result while the callback
         * reports connected, or reports nothing, is an I/O timeout; a reported disconnect becomes
         * UnsupportedException with the GATT status, and a non-success status is an I/O error.
         */
        private void writeChunk(
            BluetoothGatt connection,
            BluetoothGattCharacteristic txCharacteristic,
            int operationTimeout,
            Block rawData) throws UnsupportedException, IoWrapperException
        {
            // The characteristic object holds the value, so setValue must come right before the
            // write call.
            txCharacteristic.setValue(rawData.toArray());

            connection.writeCharacteristic(txCharacteristic);
            Pair<BluetoothGattCharacteristic, Integer> _result;
            int status;
            try
            {
                _result = gattCallback.awaitCharacteristicWrite(operationTimeout);
            }
            catch (InterruptedException e)
            {
                throw new IoWrapperException("interrupted while waiting for writeCharacteristic() result", e);
            }

            if (_result == null)
            {
                Pair<Boolean, Integer> state = gattCallback.getConnectionState();
                if ((state == null) || state.first.booleanValue())
                {
                    throw new IoWrapperException("timeout while waiting for writeCharacteristic() result");
                }
                throw new UnsupportedException("connection lost while waiting for writeCharacteristic() result, GATT status: " + state.second);
            }

            status = (int)_result.second;
            if (status != BluetoothGatt.GATT_SUCCESS)
            {
                throw new IoWrapperException("writeCharacteristic() failed with GATT status: " + status);
            }
        }

        /**
         * Null or empty input sends nothing. Frames are cut into chunks of MTU minus 3 bytes, the
         * 3 bytes being the ATT write header: with MTU 23, 45 bytes go as 20, 20 and 5.
         */
        @Override
        protected final void sendBytes(byte[] rawData) throws UnsupportedException, IoWrapperException
        {
            if ((rawData == null) || (rawData.length == 0))
            {
                return;
            }
            BluetoothGatt connection = gatt.get();
            BluetoothGattCharacteristic txCharacteristic = writeCharacteristic.get();
            // isOpen() also runs refreshState(), so a dropped link is closed here before the write
            // is refused.
            if (   (connection == null)
                || (txCharacteristic == null)
                || !isOpen())
            {
                throw new UnsupportedException("connection lost during write");
            }

            int operationTimeout = options.getReadTimeout();
            int chunkSize = GattConnection.this.getMtu() - 3;
            // Shorter frames go out as one chunk; a frame of exactly chunkSize takes the loop and
            // still goes as one chunk.
            if (rawData.length < chunkSize)
            {
                writeChunk(connection, txCharacteristic, operationTimeout, Block.of(rawData));
            }
            else
            {
                DataBuffer number = new ByteSourceBuffer(rawData);
                int remaining;
                // Each pass takes the smaller of remaining and chunkSize bytes from the buffer; a
                // failed chunk throws and the rest of the frame is not sent.
                while ((remaining = number.remaining()) > 0)
                {
                    if (remaining > chunkSize)
                    {
                        remaining = chunkSize;
                    }
                    Block nextChunk = number.readByteString(remaining);
                    writeChunk(connection, txCharacteristic, operationTimeout, nextChunk);
                }
            }
        }

        @Override
        protected final boolean isOpen()
        {
            return GattConnection.this.isOpen();
        }
    }

    /**
     * Turns the adapter switching off into a failed disconnect callback, so the handler records
     * the link as lost.
     */
    private final class StateChangeHandler extends BroadcastReceiverBase
    {
        @Override
        protected final void onStateChanged(
            int connectMode)
        {
            // only the adapter being switched off is handled
            switch (connectMode)
            {
                case BluetoothAdapter.STATE_OFF:
                    break;
                default:
                    return;
            }

            // Skipped while closeGatt() runs, as the state is then DISCONNECTING, or when no GATT
            // object is held.
            BluetoothGatt gatt = GattConnection.this.gatt.get();
            ConnectionState state = GattConnection.this.state.get();
            if (   (gatt != null)
                && !ConnectionState.DISCONNECTING.equals(state))
            {
                // Reports GATT_FAILURE with STATE_DISCONNECTED through the same callback method
                // that the Bluetooth stack calls.
                gattCallback.onConnectionStateChange(gatt,
                                                     BluetoothGatt.GATT_FAILURE,
                                                     BluetoothProfile.STATE_DISCONNECTED);
            }
        }

        StateChangeHandler()
        {
            super();
        }
    }
}
