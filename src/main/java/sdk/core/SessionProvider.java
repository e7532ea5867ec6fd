package sdk.core;

import sdk.api.Device;
import sdk.api.InitException;
import sdk.api.SdkConfig;
import sdk.impl.SdkFactory;

/**
 * Holds a single shared {@link Device} instance, see {@link #getSession(SdkConfig)}.
 */
public class SessionProvider {

    /**
     * Volatile so a thread that sees a non-null value also sees the fully constructed instance
     * created under the lock.
     */
    private static volatile Device session;

    /**
     * Returns the shared {@link Device}. The instance is created from {@code config} on the
     * first call; later calls return that same instance and ignore the provided parameters.
     *
     * @param config The configuration to use while creating the new instance.
     */
    public static Device getSession(SdkConfig config) throws InitException {
        // Checked before the instance test, so null is rejected even after the instance exists.
        if (config == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (session == null) {
            synchronized (SessionProvider.class) {
                // Re-checked under the lock so two first callers racing here create only one
                // instance.
                if (session == null) {
                    session = SdkFactory.create(config);
                }
            }
        }
        return session;
    }
}
