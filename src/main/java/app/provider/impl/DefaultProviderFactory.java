/*
 * Keeps one Provider, built once from default region settings, for every getProvider call, and
 * wraps a caller's RegionInfo in a fresh ProviderImpl on each createProvider call.
 */
package app.provider.impl;

import app.provider.api.ProviderFactory;
import app.region.RegionInfo;
import sdk.device.ext.Provider;

public final class DefaultProviderFactory implements ProviderFactory {

    private final Provider provider = new ProviderImpl.ProviderImplBuilder().build();

    @Override
    public final Provider getProvider() {
        return provider;
    }

    @Override
    public final Provider createProvider(final RegionInfo signatureParameters) {
        // Null settings return null rather than throwing.
        if (signatureParameters == null) {
            return null;
        }
        return new ProviderImpl(signatureParameters);
    }
}
