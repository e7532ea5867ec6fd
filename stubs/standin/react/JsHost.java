package standin.react;

import android.app.Activity;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import it.evverel.modules.argosdk.react.RNArgoSdkModule;
import it.evverel.modules.argosdk.react.RNArgoSdkPackage;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;

/**
 * Stand-in for the JavaScript side of a React Native app: it loads the module through its package
 * with a resumed activity, records every event the module emits, and settles promises into
 * {@link Result}s.
 */
public final class JsHost {
    /** Events emitted to JavaScript, as "name data". */
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());
    public final RNArgoSdkModule module;
    public final ReactApplicationContext context;

    public JsHost() {
        // Each host is a fresh app process: the SDK's process-wide singletons start empty.
        clearStatic(sdk.core.SessionProvider.class, "session");
        clearStatic(app.kit.ble.core.impl.platform.AdapterProvider.class, "instance");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        context = new ReactApplicationContext(activity) {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
                // JavaScript modules are proxies that record emit calls and answer every method
                // with null, whereas React Native forwards the calls to the JavaScript runtime.
                return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                    (proxy, method, args) -> {
                        if ("emit".equals(method.getName())) {
                            events.add(args[0] + " " + args[1]);
                        }
                        return null;
                    });
            }
        };
        context.onHostResume(activity);
        List<NativeModule> modules = new RNArgoSdkPackage().createNativeModules(context);
        module = (RNArgoSdkModule) modules.get(0);
    }

    private static void clearStatic(Class<?> type, String field) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What a promise settled with. */
    public static final class Result {
        private final CountDownLatch settled = new CountDownLatch(1);
        private volatile boolean resolved;
        private volatile Object value;
        private volatile String code;
        private volatile Throwable error;

        public Promise promise() {
            return (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(),
                new Class<?>[] {Promise.class}, (proxy, method, args) -> {
                    // A later resolve or reject still changes what is recorded here, whereas React
                    // Native's own promise ignores every call after the first.
                    if ("resolve".equals(method.getName())) {
                        resolved = true;
                        value = args[0];
                    } else {
                        // Any other call counts as a rejection, and the first String argument is
                        // kept as the code, so a reject given only a message records that message
                        // as the code.
                        for (Object arg : args) {
                            if (arg instanceof String && code == null) {
                                code = (String) arg;
                            } else if (arg instanceof Throwable) {
                                error = (Throwable) arg;
                            }
                        }
                    }
                    settled.countDown();
                    return null;
                });
        }

        /** Waits for the promise, running the main looper meanwhile; false on timeout. */
        public boolean await(long millis) throws InterruptedException {
            long end = System.currentTimeMillis() + millis;
            while (System.currentTimeMillis() < end) {
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
                if (settled.await(20, TimeUnit.MILLISECONDS)) {
                    return true;
                }
            }
            return false;
        }

        public boolean isResolved() {
            return resolved;
        }

        public Object getValue() {
            return value;
        }

        public String getCode() {
            return code;
        }

        public Throwable getError() {
            return error;
        }

        @Override
        public String toString() {
            if (resolved) {
                return "resolved " + value;
            }
            return "rejected " + (code != null ? code + " " : "") + (error != null ? error : "");
        }
    }
}
