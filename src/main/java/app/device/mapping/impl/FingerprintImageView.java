/*
 * Wraps an app FlagSet so it can be handed out as an sdk DeviceExtension, adding no behavior
 * beyond the wrapper base.
 */
package app.device.mapping.impl;

import app.dp.model.ModelWrapper;
import app.model.FlagSet;
import sdk.device.info.DeviceExtension;

final class FingerprintImageView extends ModelWrapper<FlagSet> implements DeviceExtension {

	FingerprintImageView(FlagSet flags) {
		super(flags);
	}
}
