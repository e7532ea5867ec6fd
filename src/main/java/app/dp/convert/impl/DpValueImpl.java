/*
 * Wraps a wire value as an SDK setting together with its mapped setting type. The text accessors
 * fall back to null or 0 when the value is not text.
 */
package app.dp.convert.impl;

import app.dp.model.ModelWrapper;
import sdk.device.setting.Setting;
import sdk.device.setting.SettingType;
import wire.attributes.Value;

final class DpValueImpl extends ModelWrapper<Value> implements Setting {
    private final SettingType type;

    DpValueImpl(Value model, SettingType type, Object profile) {
        super(model);
        if (type == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        this.type = type;
    }

    //
    // Setting
    //

    @Override
    public final String getLabel() {
        // asText throws IllegalStateException for values that are not text; catching it returns
        // null, so callers see no label instead of an error.
        try {
            // trim drops leading and trailing characters up to U+0020, such as padding, from the
            // label.
            return model.asText().getText().trim();
        } catch (final IllegalStateException error) {
            return null;
        }
    }

    @Override
    public final int getSize() {
        try {
            return model.asText().getLength();
        } catch (final IllegalStateException error) {
            return 0;
        }
    }

    @Override
    public final boolean isEditable() {
        return model.isText();
    }

    @Override
    public final SettingType getType() {
        return type;
    }
}
