/*
 * Operating modes: NORMAL plus ON, OFF and TOGGLE variants for passage and VIP.
 */
package sdk.device.info;

public enum OperatingMode {

    NORMAL,
    PASSAGE_MODE_ON,
    PASSAGE_MODE_OFF,
    PASSAGE_MODE_TOGGLE,
    VIP_MODE_ON,
    VIP_MODE_OFF,
    VIP_MODE_TOGGLE
}
