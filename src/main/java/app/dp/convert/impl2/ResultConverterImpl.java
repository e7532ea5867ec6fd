/*
 * Turns a tlv Template into an sdk FingerprintTemplate, choosing the format from the template's
 * type through AlgorithmMapper. A null template gives null, and an unlisted type becomes UNKNOWN.
 */
package app.dp.convert.impl2;

import app.dp.convert2.ResultConverter;
import app.tlv.model.Template;
import sdk.device.fingerprint.FingerprintFormat;
import sdk.device.fingerprint.FingerprintTemplate;

public final class ResultConverterImpl implements ResultConverter {

	private final AlgorithmMapper algorithmMapper = new AlgorithmMapper();

	@Override
	public FingerprintTemplate convert(Template template) {
		if (template == null) {
			return null;
		}

		FingerprintFormat format = algorithmMapper.toAlgorithm(template.getTemplateType());

		return new ConvertedResult(template, format);
	}
}
