/*
 * Builds new SDK settings by creating wire values and passing them through the given DpConverter.
 * The results therefore carry the same wrapping and type mapping as converted device values.
 */
package app.dp.convert.impl;

import app.dp.convert.DpConverter;
import sdk.device.setting.Setting;
import sdk.device.setting.SettingBuilder;
import wire.attributes.TextValue;
import wire.attributes.Value;

import java.nio.charset.Charset;

public final class DpValueFactory implements SettingBuilder {
    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    private final DpConverter converter;

    public DpValueFactory(DpConverter converter) {
        super();
        if (converter == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        this.converter = converter;
    }

    /**
     * Only text-backed settings report as editable, so this guarantees the template has a readable
     * text length for padding.
     */
    private static void checkValue(final Setting value) {
        if (value == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (!value.isEditable()) {
            throw new IllegalArgumentException("value type mismatch - got: " + value.getType());
        }
    }

    //
    // SettingBuilder
    //

    @Override
    public final Setting createBoolean(boolean state) {
        // The created wire value's type must be known to DpTypeMapper, or wrapValue throws
        // IllegalArgumentException.
        final Value model = Value.ofBooleanAlt(state);
        return converter.wrapValue(model);
    }

    @Override
    public final Setting createNamed(String name, Setting template) {
        checkValue(template);
        // Pads the name to the template's text length, so the new setting has the same size as the
        // template.
        final Value model = Value.ofTextAlt(TextValue.encodePadded(name, template.getSize()));
        return converter.wrapValue(model);
    }
}
