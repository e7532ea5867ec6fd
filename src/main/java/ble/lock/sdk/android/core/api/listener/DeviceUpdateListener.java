package ble.lock.sdk.android.core.api.listener;

import sdk.error.DeviceDescriptor;

/**
 * Receives each lock seen while a scan runs.
 */
public interface DeviceUpdateListener {
  void onDeviceUpdated(DeviceDescriptor descriptor);
}
