/*
 * Wraps a RegionInfo as a Provider; its nested builder produces one from a default-configured
 * RegionInfo.Builder.
 */
package app.provider.impl;

import app.dp.model.ModelWrapper;
import app.region.RegionInfo;
import sdk.device.ext.Provider;

final class ProviderImpl extends ModelWrapper<RegionInfo> implements Provider {

    ProviderImpl(final RegionInfo regionInfo) {
        super(regionInfo);
    }

    static final class ProviderImplBuilder implements Provider.Listener {

        private final RegionInfo.Builder settingsBuilder = new RegionInfo.Builder();

        /**
         * Builds from the same internal RegionInfo.Builder on each call, so every result reflects
         * that builder's current state.
         */
        public final ProviderImpl build() {
            final RegionInfo regionInfo = this.settingsBuilder.build();
            return new ProviderImpl(regionInfo);
        }
    }
}
