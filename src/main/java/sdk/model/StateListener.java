package sdk.model;

import sdk.device.info.DeviceEvent;

/**
 * Callback receiving a {@link DeviceEvent}.
 */
@FunctionalInterface
public interface StateListener {

    /**
     * Single abstract method, so a lambda or method reference can implement it.
     */
    void onEvent(final DeviceEvent dev);

}
