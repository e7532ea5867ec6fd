package sdk.device.setting;

/**
 * Read-only description of one setting; check isEditable before offering a change.
 */
public interface Setting {

    String getLabel();
    SettingType getType();
    int getSize();

    /**
     * Indicates possibility to perform value change
     * @return <code>true</code> if value can be changed
     */
    boolean isEditable();
}
