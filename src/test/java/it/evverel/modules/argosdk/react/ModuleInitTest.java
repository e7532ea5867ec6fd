/*
 * Drives the React module through JsHost the way JavaScript would: a startScan made before any
 * init must settle within a second with error code "400", init must then resolve with true, and
 * getConstants must map the three scan-mode names to 0, 1 and 2.
 */
package it.evverel.modules.argosdk.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.security.Security;
import java.util.Map;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.react.JsHost;

/** The module's init job and its constants, as JavaScript calls them. */
@RunWith(RobolectricTestRunner.class)
public class ModuleInitTest {
    @BeforeClass
    public static void p224() {
        // Position 1 puts Bouncy Castle ahead of every other registered provider; if it is already
        // installed, the call returns -1 and adds nothing.
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
    }

    @Test
    public void initResolvesTrueAndCallsBeforeItReject400() throws Exception {
        JsHost js = new JsHost();
        JsHost.Result early = new JsHost.Result();
        js.module.startScan(early.promise());
        assertTrue(early.await(1000));
        assertEquals("400", early.getCode());

        JsHost.Result init = new JsHost.Result();
        js.module.init(init.promise());
        assertTrue(init.await(10000));
        assertEquals(Boolean.TRUE, init.getValue());
    }

    @Test
    public void constantsAreTheScanModes() {
        Map<String, Object> constants = new JsHost().module.getConstants();
        assertEquals(0, constants.get("SCAN_MODE_LOW_POWER"));
        assertEquals(1, constants.get("SCAN_MODE_BALANCED"));
        assertEquals(2, constants.get("SCAN_MODE_LOW_LATENCY"));
    }
}
