/*
 * Supplies a shared Provider and builds new ones from region settings.
 */
package app.provider.api;

import app.region.RegionInfo;
import sdk.device.ext.Provider;

public interface ProviderFactory {

    Provider getProvider();

    Provider createProvider(RegionInfo regionInfo);
}
