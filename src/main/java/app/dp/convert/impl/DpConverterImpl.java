/*
 * Turns wire attributes and values into SDK settings by wrapping them in DpValueImpl and
 * DpDescriptorImpl. It turns settings back into wire values by reading the wrapped model. Every
 * value goes through toDpValue, which looks up its wire type in a DpTypeMapper. For schedule, time
 * profile and item-list types it also builds a profile object with one of the three injected
 * converters. unwrapValue only works on settings that are ModelWrapper instances, as those
 * produced here are.
 */
package app.dp.convert.impl;

import app.dp.convert.DpConverter;
import app.dp.model.ModelUnwrapper;
import app.dp.profile.PassageModeConverter;
import app.dp.profile.TimeProfileConverter;
import app.provider.api.ProviderFactory;
import sdk.device.setting.Setting;
import sdk.device.setting.SettingType;
import sdk.device.setting.SettingsHolder;
import wire.attributes.Attribute;
import wire.attributes.Value;
import wire.attributes.ValuePair;
import wire.attributes.ValueType;

public final class DpConverterImpl implements DpConverter {
    private final DpTypeMapper typeMapper = new DpTypeMapper();
    private final PassageModeConverter passageModeConverter;
    private final TimeProfileConverter timeProfileConverter;
    private final ProviderFactory vfuProfileConverter;

    /**
     * All three collaborators are required because toDpValue may call any of them, depending on
     * the value's type, so a null one is rejected here rather than on first use.
     */
    public DpConverterImpl(PassageModeConverter passageModeConverter,
                           TimeProfileConverter timeProfileConverter,
                           ProviderFactory vfuProfileConverter) {
        super();
        if (passageModeConverter == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (timeProfileConverter == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (vfuProfileConverter == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        this.passageModeConverter = passageModeConverter;
        this.timeProfileConverter = timeProfileConverter;
        this.vfuProfileConverter = vfuProfileConverter;
    }

    /**
     * Returns null for a null value, so optional parts of an attribute pass through, while a wire
     * type the mapper does not know fails with IllegalArgumentException.
     */
    private DpValueImpl toDpValue(Value value) {
        if (value == null) {
            return null;
        }
        final ValueType valueType = value.getType();
        final SettingType settingType = typeMapper.typeOf(valueType);
        if (settingType == null) {
            throw new IllegalArgumentException("unsupported type: " + valueType);
        }
        Object profileObject = null;
        // Only the three profile types get a profile object; every other mapped type, such as
        // UINT8, leaves it null and is wrapped as it is.
        switch (settingType) {
            case PASSAGE_MODE_SCHEDULE:
                profileObject = passageModeConverter.toPassageModeSchedule(value.asArrayB());
                break;
            case TIME_PROFILE:
                profileObject = timeProfileConverter.toTimeProfile(value.asArrayA());
                break;
            case VFU_PROFILE:
                profileObject = vfuProfileConverter.createProvider(value.asItems());
                break;
        }
        return new DpValueImpl(value, settingType, profileObject);
    }

    @Override
    public final SettingsHolder wrapDescriptor(Attribute attribute) {
        if (attribute == null) {
            return null;
        }
        // A missing current value becomes null here, and DpDescriptorImpl then refuses that null,
        // so an attribute without a current value fails with IllegalArgumentException.
        final DpValueImpl value = toDpValue(attribute.getCurrentValue());
        DpValueImpl rangeFirst = null;
        DpValueImpl rangeSecond = null;
        // The range, picker values and step are converted only when the attribute reports them, so
        // an unsupported type in any of them also throws here.
        if (attribute.hasValueRange()) {
            final ValuePair range = attribute.getValueRange();
            rangeFirst = toDpValue(range.getFirst());
            rangeSecond = toDpValue(range.getSecond());
        }
        DpValueImpl[] pickerValues = null;
        if (attribute.hasPickerValues()) {
            final Value[] values = attribute.getPickerValues().getValues();
            pickerValues = new DpValueImpl[values.length];
            for (int i = 0; i < values.length; i++) {
                pickerValues[i] = toDpValue(values[i]);
            }
        }
        final DpValueImpl stepValue = attribute.hasStepValue()
                ?
        toDpValue(attribute.getStepValue())
                :
        null;
        return new DpDescriptorImpl(
                attribute, value, rangeFirst, rangeSecond, pickerValues, stepValue);
    }

    @Override
    public final Setting wrapValue(Value value) {
        return toDpValue(value);
    }

    @Override
    public final Value unwrapValue(Setting value) {
        // ModelUnwrapper throws IllegalArgumentException for a setting that is not a ModelWrapper,
        // such as one from another Setting implementation.
        return value != null ? ModelUnwrapper.unwrap(value) : null;
    }
}
