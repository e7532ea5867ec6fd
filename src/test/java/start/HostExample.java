/*
 * Sets up an enabled adapter, location permission and two locks, each both a LockRadio for
 * advertising and a LockProtocol around LockCommands registered with ShadowLockDevice under the
 * same address. Each script line is split on whitespace and dispatched by its first word to the
 * module. The call is awaited up to twenty seconds and printed with its result, followed by the
 * events collected since the last print. A startScan that resolved makes both locks advertise, and
 * the looper is idled so their events print under that call.
 */
package start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import app.crypto.EcKeys;

import com.facebook.react.bridge.WritableNativeMap;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Security;
import java.util.List;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.lock.LockCommands;
import standin.lock.LockProtocol;
import standin.lock.LockRadio;
import standin.lock.ShadowLockDevice;
import standin.react.JsHost;

/**
 * The start: plays the JavaScript app. It reads module calls from the file named by the system
 * property "calls" (default examples/calls.txt), makes them on RNArgoSdkModule in order with two
 * stand-in locks present, and prints each call with what its promise settled with, and every
 * event the module emitted.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() throws Exception {
        // Android's platform provider has P-224; the JVM gets it from Bouncy Castle.
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION);
        // Each radio advertises the same model and settings words as the LockCommands registered
        // for its address, so scanned data and connected data agree.
        LockRadio front = new LockRadio("00:15:42:0A:0B:0C", "Front door", 0xF000, 0xE041);
        LockRadio back = new LockRadio("00:15:42:0A:0B:0D", "Back door", 0xF002, 0xE081);
        // Each lock gets its own freshly generated key pair, and its LockCommands holds the master
        // password that open and the name calls must present.
        ShadowLockDevice.register(front.getAddress(), new LockProtocol(EcKeys.generateKeyPair(),
            new LockCommands("Front door", "1234", 0xF000, 0xE041)));
        ShadowLockDevice.register(back.getAddress(), new LockProtocol(EcKeys.generateKeyPair(),
            new LockCommands("Back door", "5678", 0xF002, 0xE081)));

        JsHost js = new JsHost();
        // The path is relative to the working directory unless the property gives an absolute one.
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("calls", "examples/calls.txt")));
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // a[0] is the call name and the rest are its arguments; a call missing an argument
            // stops the run with ArrayIndexOutOfBoundsException.
            String[] a = line.split("\\s+");
            JsHost.Result result = new JsHost.Result();
            switch (a[0]) {
                case "init": js.module.init(result.promise()); break;
                case "startScan": js.module.startScan(result.promise()); break;
                case "stopScan": js.module.stopScan(result.promise()); break;
                case "connect": js.module.connect(a[1], options(a), result.promise()); break;
                case "open": js.module.open(a[1], a[2], result.promise()); break;
                case "disconnect": js.module.disconnect(result.promise()); break;
                case "unlockAndSetDeviceNameInMaster":
                    js.module.unlockAndSetDeviceNameInMaster(a[1], result.promise()); break;
                case "setAndLockDeviceName": js.module.setAndLockDeviceName(a[1], a[2], result.promise()); break;
                case "setOemPassword":
                    // Boolean.valueOf is true only for "true" in any case; any other word turns
                    // the flag off.
                    js.module.setOemPassword(Boolean.valueOf(a[1]), a[2], result.promise()); break;
                case "getConstants":
                    System.out.println("> " + line + "\n  = " + js.module.getConstants());
                    // getConstants is synchronous, so it skips the await and the event printing;
                    // any events pending at that point are printed under the next call.
                    continue;
                default: throw new IllegalArgumentException("unknown call: " + a[0]);
            }
            // The failing line becomes the message, so a call that never settles is named in the
            // report.
            assertTrue("no answer to " + line, result.await(20000));
            System.out.println("> " + line + "\n  = " + result);
            if ("startScan".equals(a[0]) && result.isResolved()) {
                front.advertise(adapter, -55);
                back.advertise(adapter, -70);
                ShadowLooper.idleMainLooper();
            }
            // Printing and clearing inside one block on the list's monitor keeps the two steps
            // together for any other code that locks the same list.
            synchronized (js.events) {
                for (String event : js.events) {
                    System.out.println("  event " + event);
                }
                js.events.clear();
            }
        }
    }

    /**
     * Turns the tokens after the address into connect options. For example, "connect
     * 00:15:42:0A:0B:0C timeoutMs=5000 syncTimezoneData=true" gives {timeoutMs: 5000,
     * syncTimezoneData: true}, and a key other than these two keeps its value as a string.
     */
    private static WritableNativeMap options(String[] a) {
        // With only the call name and address there are no options, and connect receives null
        // rather than an empty map.
        if (a.length <= 2) {
            return null;
        }
        WritableNativeMap map = new WritableNativeMap();
        for (int i = 2; i < a.length; i++) {
            // The limit of 2 splits at the first '=' only, so a value may itself contain '='; a
            // token with no '=' has no kv[1] and throws.
            String[] kv = a[i].split("=", 2);
            if ("timeoutMs".equals(kv[0])) {
                map.putInt(kv[0], Integer.parseInt(kv[1]));
            } else if ("syncTimezoneData".equals(kv[0])) {
                map.putBoolean(kv[0], Boolean.parseBoolean(kv[1]));
            } else {
                map.putString(kv[0], kv[1]);
            }
        }
        return map;
    }
}
