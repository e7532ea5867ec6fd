/*
 * Exposes a single Setting through getSetting, the only member it declares.
 */
package sdk.device.setting;

public interface SettingsHolder {

    Setting getSetting();
}
