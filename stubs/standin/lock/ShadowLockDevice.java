package standin.lock;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Stand-in for a lock's GATT server (the lock is a device and is not rebuilt). Every connectGatt
 * to a registered address gets the lock's service: writes to 0x0002 go to the lock's protocol
 * side, whose replies come back as notifications on 0x0001.
 */
@Implements(BluetoothDevice.class)
public class ShadowLockDevice extends ShadowBluetoothDevice {
    private static final Map<String, LockProtocol> LOCKS = new ConcurrentHashMap<>();
    private static final UUID SERVICE = UUID.fromString("00001000-d102-11e1-9b23-00025b00a6a6");
    private static final UUID CLIENT_CONFIG = uuid16(0x2902);

    /** Puts a lock at the address; null removes it. */
    public static void register(String address, LockProtocol lock) {
        if (lock == null) {
            LOCKS.remove(address.toUpperCase());
        } else {
            LOCKS.put(address.toUpperCase(), lock);
        }
    }

    private static UUID uuid16(int value) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", value));
    }

    private void intercept() {
        setGattConnectionInterceptor(ShadowLockDevice::serve);
    }

    @Implementation
    protected BluetoothGatt connectGatt(Context context, boolean autoConnect,
            BluetoothGattCallback callback) {
        intercept();
        return super.connectGatt(context, autoConnect, callback);
    }

    @Implementation
    protected BluetoothGatt connectGatt(Context context, boolean autoConnect,
            BluetoothGattCallback callback, int transport) {
        intercept();
        return super.connectGatt(context, autoConnect, callback, transport);
    }

    @Implementation
    protected BluetoothGatt connectGatt(Context context, boolean autoConnect,
            BluetoothGattCallback callback, int transport, int phy) {
        intercept();
        return super.connectGatt(context, autoConnect, callback, transport, phy);
    }

    @Implementation
    protected BluetoothGatt connectGatt(Context context, boolean autoConnect,
            BluetoothGattCallback callback, int transport, int phy, Handler handler) {
        intercept();
        return super.connectGatt(context, autoConnect, callback, transport, phy, handler);
    }

    private static void serve(BluetoothGatt gatt) {
        String address = gatt.getDevice().getAddress();
        LockProtocol lock = LOCKS.get(address.toUpperCase());
        if (lock == null) {
            return; // nobody answers at this address
        }
        BluetoothGattService service = new BluetoothGattService(SERVICE,
            BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic[] chars = new BluetoothGattCharacteristic[5];
        for (int i = 1; i <= 4; i++) {
            chars[i] = new BluetoothGattCharacteristic(uuid16(i),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
            chars[i].addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(chars[i]);
        }
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(chars[1]);
        shadow.allowCharacteristicNotification(chars[3]);
        BluetoothGattCallback sdk = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                sdk.onConnectionStateChange(g, status, state);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                sdk.onServicesDiscovered(g, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                sdk.onMtuChanged(g, mtu, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                sdk.onDescriptorWrite(g, d, status);
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
                sdk.onCharacteristicChanged(g, c);
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] written = c.getValue().clone();
                sdk.onCharacteristicWrite(g, c, status);
                if (c != chars[2]) {
                    return;
                }
                // Replies are delivered synchronously inside the write callback, after the SDK has
                // seen the write complete, whereas a real device's notifications arrive later as
                // separate callbacks.
                try {
                    for (byte[] reply : lock.onWrite(written)) {
                        chars[1].setValue(reply);
                        // The SDK's onCharacteristicChanged is called directly, even if the client
                        // never enabled notifications, which a real connection needs before any
                        // notification reaches the callback.
                        sdk.onCharacteristicChanged(g, chars[1]);
                    }
                } catch (Exception e) {
                    // A failure on the lock side surfaces as an exception inside the SDK's write
                    // callback, where a real device could only fail to answer.
                    throw new IllegalStateException("lock stand-in failed", e);
                }
            }
        });
        shadow.notifyConnection(address);
    }
}
