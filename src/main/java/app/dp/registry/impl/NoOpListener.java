/*
 * Implementation of WifiConfig that declares no members; ListenerRegistry's constructor creates
 * one.
 */
package app.dp.registry.impl;

import sdk.device.wifi.WifiConfig;

final class NoOpListener implements WifiConfig {
}
