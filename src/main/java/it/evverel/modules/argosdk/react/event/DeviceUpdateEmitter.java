/*
 * Forwards each SDK device update to JavaScript: the descriptor is converted through the shared
 * registry into a DeviceState, flattened into a map and emitted as an ArgoDeviceUpdated event.
 */
package it.evverel.modules.argosdk.react.event;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import sdk.error.DeviceDescriptor;

import ble.lock.sdk.android.core.api.listener.DeviceUpdateListener;

import it.evverel.modules.argosdk.react.converter.impl.ConverterRegistry;
import it.evverel.modules.argosdk.react.model.DeviceState;

public class DeviceUpdateEmitter implements DeviceUpdateListener {

    private ReactApplicationContext reactContext;

    public DeviceUpdateEmitter(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    @Override
    public void onDeviceUpdated(DeviceDescriptor deviceDescriptor) {
        // Any exception thrown by the converters, such as one for an unmatched battery level,
        // leaves this callback, and no event is emitted.
        DeviceState deviceState = ConverterRegistry.getInstance().getDeviceStatusConverter().convert(deviceDescriptor);
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("ArgoDeviceUpdated", deviceState.toWritableMap());
    }
}
