/*
 * Builds one set of converters per factory and returns the same instances on every call. The
 * time-profile and passage-mode converters are identity lambdas, and the settings converter is
 * built from them and the provider factory, so it shares those instances with the getters.
 */
package sdk.impl.dp.impl;

import app.device.mapping.DomainMapper;
import app.device.mapping.impl.BiometricConverter;
import app.dp.DpFactory;
import app.dp.convert.DpConverter;
import app.dp.convert.impl.DpConverterImpl;
import app.dp.profile.PassageModeConverter;
import app.dp.profile.TimeProfileConverter;
import app.dp.value.DpValueConverter;
import app.provider.api.ProviderFactory;
import app.provider.impl.DefaultProviderFactory;

/**
 * The SDK's converters: schedules and profiles stay as decoded, settings through DpConverterImpl,
 * device data through BiometricConverter.
 */
public final class DefaultDpFactory implements DpFactory {
  private final TimeProfileConverter timeProfiles = profile -> profile;
  private final PassageModeConverter passageModes = schedule -> schedule;
  private final ProviderFactory vfuProfiles = new DefaultProviderFactory();
  private final DpValueConverter values = new DpValueConverter();
  /**
   * Must stay below the three fields it uses, since Java runs field initialisers in textual order.
   */
  private final DpConverter settings = new DpConverterImpl(passageModes, timeProfiles, vfuProfiles);
  private final DomainMapper mapper = new BiometricConverter();

  @Override
  public final TimeProfileConverter getTimeProfileConverter() {
    return timeProfiles;
  }

  @Override
  public final ProviderFactory getVfuProfileConverter() {
    return vfuProfiles;
  }

  @Override
  public final DpValueConverter getValueConverter() {
    return values;
  }

  @Override
  public final DpConverter getDpConverter() {
    return settings;
  }

  @Override
  public final DomainMapper getSchemaRegistry() {
    // Returns the BiometricConverter instance as the schema registry.
    return mapper;
  }
}
