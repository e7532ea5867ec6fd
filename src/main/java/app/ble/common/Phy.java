/*
 * Physical layer choices; PhyConstants picks LE_1M as the default.
 */
package app.ble.common;

public enum Phy {
    LE_1M,

    LE_2M
}
