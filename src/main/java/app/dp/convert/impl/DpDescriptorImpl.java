/*
 * Wraps a wire attribute as a settings holder whose setting is the converted current value;
 * equality and hash code come from the attribute through ModelWrapper.
 */
package app.dp.convert.impl;

import app.dp.model.ModelWrapper;
import sdk.device.setting.Setting;
import sdk.device.setting.SettingsHolder;
import wire.attributes.Attribute;

final class DpDescriptorImpl extends ModelWrapper<Attribute> implements SettingsHolder {
    private final Setting value;

    DpDescriptorImpl(Attribute model, Setting value, Setting rangeFirst,
                     Setting rangeSecond, Setting[] pickerValues, Setting stepValue) {
        super(model);
        // A null here comes from an attribute with no current value, and it is refused so that
        // getSetting never returns null.
        if (value == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        this.value = value;
    }

    //
    // SettingsHolder
    //

    @Override
    public final Setting getSetting() {
        return value;
    }
}
