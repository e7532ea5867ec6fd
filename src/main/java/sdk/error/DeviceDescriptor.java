/*
 * Device-bound data: model, status, image blob, name, and a slot held as an Integer, a boxed type
 * that allows null.
 */
package sdk.error;

import sdk.device.info.Blob;
import sdk.device.info.DeviceModel;
import sdk.device.info.DeviceStatus;

/**
 * Abstraction of device-bound data
 */
public interface DeviceDescriptor {

    DeviceModel getModel();

    DeviceStatus getDeviceInfo();

    Integer getSlot();

    Blob getImage();

    String getName();
}
