/*
 * Converts wire attributes and values into SDK settings, and turns a single setting back into its
 * wire value.
 */
package app.dp.convert;

import sdk.device.setting.Setting;
import sdk.device.setting.SettingsHolder;
import wire.attributes.Attribute;
import wire.attributes.Value;

public interface DpConverter {

    SettingsHolder wrapDescriptor(Attribute attribute);

    Setting wrapValue(Value value);

    Value unwrapValue(Setting value);

}
