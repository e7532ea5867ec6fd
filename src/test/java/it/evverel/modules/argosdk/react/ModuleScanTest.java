/*
 * Enables Robolectric's shadow Bluetooth adapter, grants location, then awaits init and startScan
 * in that order before any lock advertises. After each advertisement the main looper is idled, and
 * only then is the event list that JsHost collected checked as strings. The last case turns the
 * adapter off and expects startScan to reject even though init succeeded.
 */
package it.evverel.modules.argosdk.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.lock.LockRadio;
import standin.react.JsHost;

/** The scan jobs: each lock seen reaches JavaScript as an ArgoDeviceUpdated event. */
@RunWith(RobolectricTestRunner.class)
public class ModuleScanTest {
    @BeforeClass
    public static void p224() {
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
    }

    /**
     * Looked up afresh from the Robolectric application each time, so the adapter the tests enable
     * is the one the LockRadio instances advertise on.
     */
    private static BluetoothAdapter adapter() {
        return ((BluetoothManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /**
     * Hands the module method a fresh promise and fails the test if it does not settle within ten
     * seconds; the caller then checks the resolved or rejected outcome.
     */
    private static JsHost.Result call(java.util.function.Consumer<com.facebook.react.bridge.Promise> method)
            throws InterruptedException {
        JsHost.Result result = new JsHost.Result();
        method.accept(result.promise());
        assertTrue(result.await(10000));
        return result;
    }

    /** Bluetooth on and permitted, the SDK initialised and scanning. */
    private static JsHost scanningHost() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(adapter()).setEnabled(true);
        JsHost js = new JsHost();
        assertEquals(Boolean.TRUE, call(js.module::init).getValue());
        assertTrue(call(js.module::startScan).isResolved());
        return js;
    }

    @Test
    public void scanEmitsOneEventPerLockAndStops() throws Exception {
        JsHost js = scanningHost();

        new LockRadio("00:15:42:0A:0B:0C", "Front door", 0xF000, 0xE041).advertise(adapter(), -60);
        new LockRadio("00:15:42:0A:0B:0D", "Back door", 0xF002, 0xE081).advertise(adapter(), -70);
        // Only this radio's address does not begin with 00:15:42, and the two-event assertion
        // below requires that it yields no event.
        new LockRadio("AA:15:42:0A:0B:0E", "Not a lock", 0xF000, 0xE0A1).advertise(adapter(), -70);
        // Events are counted only after the main looper has run everything posted to it by the
        // advertisements.
        ShadowLooper.idleMainLooper();

        // Passing the event list as the message shows every emitted event when the count is wrong.
        assertEquals(js.events.toString(), 2, js.events.size());
        assertTrue(js.events.get(0), js.events.get(0).contains("00:15:42:0A:0B:0C"));
        assertTrue(js.events.get(0), js.events.get(0).contains("Front door"));
        assertTrue(js.events.get(0), js.events.get(0).contains("batteryPercentage=100.0"));
        assertTrue(call(js.module::stopScan).isResolved());
    }

    @Test
    public void aLockInPassageModeIsSeenInOfficeOperation() throws Exception {
        JsHost js = scanningHost();

        // Settings bit 11: passage mode, while the lock is not offline.
        new LockRadio("00:15:42:0A:0B:0E", "Office", 0xF000, 0xE841).advertise(adapter(), -60);
        ShadowLooper.idleMainLooper();

        // The settings word 0xE841 differs from the front door's 0xE041 only by 0x0800, so these
        // two flags check how that one bit is reported.
        assertEquals(js.events.toString(), 1, js.events.size());
        assertTrue(js.events.get(0), js.events.get(0).contains("officeOperation=true"));
        assertTrue(js.events.get(0), js.events.get(0).contains("offlineState=false"));
    }

    @Test
    public void scanWithBluetoothOffRejects() throws Exception {
        shadowOf(adapter()).setEnabled(false);
        JsHost js = new JsHost();
        assertEquals(Boolean.TRUE, call(js.module::init).getValue());
        // call has already asserted that the promise settled, so not resolved here means startScan
        // rejected.
        assertFalse(call(js.module::startScan).isResolved());
    }
}
