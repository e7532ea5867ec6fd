/*
 * Makes a Setting from a boolean, or wraps an existing Setting under a named type string.
 */
package sdk.device.setting;

public interface SettingBuilder {

    Setting createBoolean(boolean value);

    Setting createNamed(String type, Setting field);
}
