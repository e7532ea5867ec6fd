package sdk.impl;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdk.api.Device;
import sdk.api.SdkConfig;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {
    @BeforeClass
    public static void p224() {
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
    }

    @Test
    public void createBuildsADevice() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Device device = SdkFactory.create(new SdkConfig.Builder(activity).build());
        assertNotNull(device);
    }
}
