/*
 * Builds the SDK with SdkFactory against Robolectric activities. It checks that the device info is
 * the same from a second create with the same config, that overwriting every stored preference
 * makes the next create produce different device info, and that a scan session hears start and
 * then stop. The scan case resets the adapter provider singleton first, so that a provider is
 * built for this test's application.
 */
package sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.SharedPreferences;

import app.kit.ble.core.impl.platform.AdapterProvider;

import java.security.Security;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import sdk.api.Device;
import sdk.api.SdkConfig;
import sdk.error.DeviceDescriptor;
import sdk.error.ScanSession;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {
    @BeforeClass
    public static void p224() {
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
    }

    @Test
    public void identityIsGeneratedOnceAndLoadedOnTheNextStart() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Device first = SdkFactory.create(new SdkConfig.Builder(activity).build());
        assertNotNull(first.getDeviceInfo());
        Device second = SdkFactory.create(new SdkConfig.Builder(activity).build());
        // Two separately created Device instances with equal device info show that the second
        // create did not produce a new one.
        assertEquals(first.getDeviceInfo(), second.getDeviceInfo());
    }

    @Test
    public void aCorruptStoredIdentityIsReplaced() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkConfig config = new SdkConfig.Builder(activity).build();
        Device first = SdkFactory.create(config);
        SharedPreferences prefs = activity.getSharedPreferences(config.getTag(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Every key in the preferences file named by the config's tag is overwritten, so the test
        // need not know which key holds the identity; commit writes synchronously, so the next
        // create reads the bad values.
        for (String key : prefs.getAll().keySet()) {
            editor.putString(key, "not an identity");
        }
        editor.commit();
        Device second = SdkFactory.create(config);
        // The second create must not throw on the unreadable value and must come up with device
        // info that differs from the first.
        assertNotEquals(first.getDeviceInfo(), second.getDeviceInfo());
    }

    @Test
    public void theScanSessionHearsStartThenStop() throws Exception {
        // The adapter provider is a process-wide singleton; this test's application gets its own.
        java.lang.reflect.Field instance = AdapterProvider.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The first null is accepted only because the field is static; the second clears it so the
        // next lookup creates a new provider.
        instance.set(null, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter())
            .setEnabled(true);
        Device device = SdkFactory.create(new SdkConfig.Builder(activity).build());
        List<String> heard = new ArrayList<>();
        // Only start and stop are recorded; startWithRequest is left empty and so plays no part in
        // the assertion.
        device.startScan(new ScanSession() {
            @Override
            public void start() {
                heard.add("start");
            }

            @Override
            public void stop() {
                heard.add("stop");
            }

            @Override
            public void startWithRequest(DeviceDescriptor request) {
            }
        });
        // Idling after each call lets callbacks posted to the main looper run before the next step
        // and before the assertion.
        ShadowLooper.idleMainLooper();
        device.stopScan();
        ShadowLooper.idleMainLooper();
        // List equality checks both the order and that each callback arrived exactly once.
        assertEquals(List.of("start", "stop"), heard);
    }
}
