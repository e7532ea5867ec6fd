/*
 * Wraps a tlv Template as an sdk FingerprintTemplate, requiring a non-null format at construction
 * even though only the template is stored.
 */
package app.dp.convert.impl2;

import app.dp.model.ModelWrapper;
import app.tlv.model.Template;
import sdk.device.fingerprint.FingerprintFormat;
import sdk.device.fingerprint.FingerprintTemplate;

final class ConvertedResult extends ModelWrapper<Template> implements FingerprintTemplate {

	ConvertedResult(Template model, FingerprintFormat format) {
		super(model);

		// A template whose type is null makes AlgorithmMapper.toAlgorithm return null, so
		// construction through ResultConverterImpl throws here for such templates.
		if (format == null) {
			throw new IllegalArgumentException("'null' argument");
		}

		model.getElements();
	}
}
