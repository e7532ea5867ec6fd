package sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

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
    public void identityIsGeneratedOnceAndLoadedOnTheNextStart() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Device first = SdkFactory.create(new SdkConfig.Builder(activity).build());
        assertNotNull(first.getDeviceInfo());
        Device second = SdkFactory.create(new SdkConfig.Builder(activity).build());
        assertEquals(first.getDeviceInfo(), second.getDeviceInfo());
    }

    @Test
    public void aCorruptStoredIdentityIsReplaced() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkConfig config = new SdkConfig.Builder(activity).build();
        Device first = SdkFactory.create(config);
        SharedPreferences prefs = activity.getSharedPreferences(config.getTag(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            editor.putString(key, "not an identity");
        }
        editor.commit();
        Device second = SdkFactory.create(config);
        assertNotEquals(first.getDeviceInfo(), second.getDeviceInfo());
    }
}
