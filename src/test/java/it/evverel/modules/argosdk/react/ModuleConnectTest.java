package it.evverel.modules.argosdk.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import app.crypto.EcKeys;
import app.frame.ErrorCodes;
import session.error.EcException;
import app.tzdata.bytes.Block;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableNativeMap;

import java.security.Security;
import java.util.function.Consumer;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lockservice.client.android.bluetooth.sdk.core.ArgoLockService;
import sdk.model.CommandException;
import sdk.model.DeviceException;
import sdk.model.StatusCode;
import standin.lock.LockCommands;
import standin.lock.LockProtocol;
import standin.lock.ShadowLockDevice;
import standin.react.JsHost;

/** The connected-lock jobs through the module, with a lock stand-in on the other end. */
@RunWith(RobolectricTestRunner.class)
public class ModuleConnectTest {
    private static final String MAC = "00:15:42:0A:0B:0C";

    private JsHost js;
    private LockCommands lock;
    private LockProtocol protocol;

    @BeforeClass
    public static void p224() {
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
    }

    /**
     * Passes a fresh promise to the module call and waits up to 20000 ms for it to settle; failing
     * to settle fails the test, and the settled result is returned for inspection.
     */
    private static JsHost.Result call(Consumer<Promise> method) throws InterruptedException {
        JsHost.Result result = new JsHost.Result();
        method.accept(result.promise());
        assertTrue(result.await(20000));
        return result;
    }

    @Before
    public void setUp() throws Exception {
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        lock = new LockCommands("Front door", "1234", 0xF000, 0xE041);
        protocol = new LockProtocol(EcKeys.generateKeyPair(), lock);
        // Connections to MAC now reach this protocol instance; a test can register the address
        // again to replace it.
        ShadowLockDevice.register(MAC, protocol);
        js = new JsHost();
        // init must resolve to TRUE before any other module call is made.
        assertEquals(Boolean.TRUE, call(js.module::init).getValue());
    }

    @Test
    public void connectResolvesTheDeviceStateAndSendsTheZone() throws Exception {
        WritableNativeMap options = new WritableNativeMap();
        options.putInt("timeoutMs", 5000);
        // With syncTimezoneData set, connect also sends the named zone, which the lock records
        // byte for byte.
        options.putBoolean("syncTimezoneData", true);
        options.putString("timezone", "Europe/Rome");
        JsHost.Result connected = call(p -> js.module.connect(MAC, options, p));
        assertTrue(connected.toString(), connected.isResolved());
        String state = String.valueOf(connected.getValue());
        assertTrue(state, state.contains("macAddress=" + MAC));
        assertTrue(state, state.contains("name=Front door"));
        // The same bytes the shipped resource holds for Europe/Rome.
        assertEquals(Block.of(new byte[] {1, 4, 0, 0, 0x0E, 0x10}), lock.getZoneData());
    }

    private void connect() throws InterruptedException {
        assertTrue(call(p -> js.module.connect(MAC, null, p)).isResolved());
    }

    @Test
    public void aLockInPassageModeConnectsInOfficeOperation() throws Exception {
        // Settings bit 11: passage mode, while the lock is not offline.
        String office = "00:15:42:0A:0B:0E";
        // 0xE841 differs from the default lock's 0xE041 only by 0x0800, bit 11; a second address
        // leaves the setUp lock as it was.
        ShadowLockDevice.register(office, new LockProtocol(EcKeys.generateKeyPair(),
            new LockCommands("Office", "1234", 0xF000, 0xE841)));
        String state = String.valueOf(call(p -> js.module.connect(office, null, p)).getValue());
        assertTrue(state, state.contains("officeOperation=true"));
        assertTrue(state, state.contains("offlineState=false"));
    }

    @Test
    public void openResolvesAndAWrongMasterPasswordRejects() throws Exception {
        connect();
        JsHost.Result opened = call(p -> js.module.open(MAC, "1234", p));
        assertTrue(opened.toString(), opened.isResolved());
        assertEquals(1, lock.getOpened());

        // A wrong master password rejects with CMD_EC_LOGIN_REFUSED, and the open count stays at
        // 1.
        JsHost.Result refused = call(p -> js.module.open(MAC, "9999", p));
        assertFalse(refused.isResolved());
        assertEquals(StatusCode.CMD_EC_LOGIN_REFUSED, ((CommandException) refused.getError()).getStatus());
        assertEquals(1, lock.getOpened());
    }

    @Test
    public void openWithTheAppInTheBackgroundRejects() throws Exception {
        connect();
        // After the host's onHostDestroy, open rejects with code 400 and the lock is never opened.
        js.context.onHostDestroy();
        JsHost.Result refused = call(p -> js.module.open(MAC, "1234", p));
        assertEquals("400", refused.getCode());
        assertEquals(0, lock.getOpened());
    }

    @Test
    public void namesAndOemPasswordAreWrittenAndReadBack() throws Exception {
        connect();
        JsHost.Result named = call(p -> js.module.setAndLockDeviceName("Garage", MAC, p));
        assertTrue(named.toString(), named.isResolved());
        assertEquals(Boolean.TRUE, lock.getParameter(ArgoLockService.DEVICE_NAME_LOCK).asBoolean());
        JsHost.Result oem = call(p -> js.module.setOemPassword(true, "4321", p));
        assertTrue(oem.toString(), oem.isResolved());
        assertEquals(Boolean.TRUE, lock.getParameter(ArgoLockService.OEM_PASSWORD_ENABLED).asBoolean());

        // Unlocking clears DEVICE_NAME_LOCK again while setting the name to Hall.
        JsHost.Result unlocked = call(p -> js.module.unlockAndSetDeviceNameInMaster("Hall", p));
        assertTrue(unlocked.toString(), unlocked.isResolved());
        assertEquals(Boolean.FALSE, lock.getParameter(ArgoLockService.DEVICE_NAME_LOCK).asBoolean());

        assertTrue(call(js.module::disconnect).isResolved());
        assertTrue("disconnect sends SESSION_FIN", protocol.isFinished());
        JsHost.Result again = call(p -> js.module.connect(MAC, null, p));
        assertTrue(String.valueOf(again.getValue()), String.valueOf(again.getValue()).contains("name=Hall"));
    }

    @Test
    public void connectToAnAddressNobodyAnswersRejects() throws Exception {
        WritableNativeMap options = new WritableNativeMap();
        // Nothing is registered at this address, and the 2000 ms connect timeout ends well inside
        // call's 20000 ms wait.
        options.putInt("timeoutMs", 2000);
        JsHost.Result result = call(p -> js.module.connect("00:15:42:00:00:99", options, p));
        assertFalse(result.isResolved());
        assertTrue(String.valueOf(result.getError()), result.getError() instanceof DeviceException);
        assertTrue(String.valueOf(result.getError()), result.getError().getMessage().contains("TIMEOUT"));
    }

    @Test
    public void anErrorFrameFromTheLockSurfacesAsEcException() throws Exception {
        connect();
        // 20 octets is the default 23-octet ATT MTU minus 3.
        assertTrue("writes fit MTU-3", protocol.getLargestWrite() <= 20);
        protocol.failNextRequest(ErrorCodes.AUTH_FAILED);
        JsHost.Result refused = call(p -> js.module.open(MAC, "1234", p));
        assertFalse(refused.isResolved());
        Throwable cause = refused.getError();
        // The EcException may be wrapped at any depth, so the cause chain is walked to find it.
        while (cause != null && !(cause instanceof EcException)) {
            cause = cause.getCause();
        }
        assertEquals(ErrorCodes.AUTH_FAILED, ((EcException) cause).getErrorCode());
    }

    @Test
    public void aFeatureLevelFourLockIsReadAndWrittenByKey() throws Exception {
        // A lock built with a trailing 4 and state word 0xF006 replaces the setUp lock at MAC.
        LockCommands keyed = new LockCommands("Gate", "1234", 0xF006, 0xE041, 4);
        ShadowLockDevice.register(MAC, new LockProtocol(EcKeys.generateKeyPair(), keyed));
        JsHost.Result connected = call(p -> js.module.connect(MAC, null, p));
        assertTrue(String.valueOf(connected.getValue()), String.valueOf(connected.getValue()).contains("name=Gate"));
        assertTrue(call(p -> js.module.setAndLockDeviceName("Yard", MAC, p)).isResolved());
        // The stored name is read as text and trimmed before it is compared with Yard.
        assertEquals("Yard", new String(keyed.getParameter(ArgoLockService.DEVICE_NAME).asText().getData().toArray()).trim());
    }
}
