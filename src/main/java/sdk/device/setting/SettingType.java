package sdk.device.setting;

/**
 * Each UINT and STEP_UINT pair shares a range, while PICKER types take their value from a list.
 */
public enum SettingType {

    // Editable boolean (enable/disable)
    BOOLEAN,
    // Read-only bool property (one-time action)
    BOOLEAN_TRIGGER,
    // Editable string
    STRING,
    // Editable string (mask user input)
    PASSWORD,
    // Editable number: 0-255
    UINT8,
    // Editable number: 0-65535
    UINT16,
    // Editable number: 0-4294967295
    UINT32,
    // Editable UBYTE[]
    UBYTE_ARR,
    // Editable number from picker list
    PICKER_UINT8,
    // Editable number from picker list
    PICKER_UINT16,
    // Editable number from picker list
    PICKER_UINT32,
    // Editable passage mode schedule
    PASSAGE_MODE_SCHEDULE,
    // Editable time profile
    TIME_PROFILE,
    // Editable VFU profile setting
    VFU_PROFILE,

    // Editable number: 0-255
    STEP_UINT8,
    // Editable number: 0-65535
    STEP_UINT16,
    // Editable number: 0-4294967295
    STEP_UINT32,
}
