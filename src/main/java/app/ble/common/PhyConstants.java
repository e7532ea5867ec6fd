/*
 * Holds the default PHY, LE_1M, which seeds the preferred set in ConnectionParams.
 */
package app.ble.common;

public final class PhyConstants {
    public static final Phy DEFAULT_PHY = Phy.LE_1M;
}
