/*
 * Declares record access on a device session: connect by MAC address, read or write numbered
 * records, then close; every call may block.
 */
package sdk.model;

import sdk.device.setting.Setting;
import sdk.device.setting.SettingsHolder;

public interface DeviceSession {

    void connect(String macAddress) throws CommandException, InterruptedException;

    SettingsHolder readRecord(int i) throws CommandException, InterruptedException;

    void writeRecord(int i, Setting setting) throws CommandException, InterruptedException;

    void close() throws CommandException, InterruptedException;
}
