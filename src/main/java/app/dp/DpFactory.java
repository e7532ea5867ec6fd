/*
 * Exposes one accessor per conversion helper: a time profile converter, a provider factory, value
 * and descriptor converters, and a domain mapper returned by getSchemaRegistry.
 */
package app.dp;

import app.dp.convert.DpConverter;
import app.device.mapping.DomainMapper;
import app.dp.profile.TimeProfileConverter;
import app.provider.api.ProviderFactory;
import app.dp.value.DpValueConverter;

public interface DpFactory {

    TimeProfileConverter getTimeProfileConverter();

    ProviderFactory getVfuProfileConverter();

    DpValueConverter getValueConverter();

    DpConverter getDpConverter();

    DomainMapper getSchemaRegistry();

}
