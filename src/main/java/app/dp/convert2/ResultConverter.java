/*
 * Contract for turning a tlv Template into an sdk FingerprintTemplate; ResultConverterImpl
 * implements it.
 */
package app.dp.convert2;

import app.tlv.model.Template;
import sdk.device.fingerprint.FingerprintTemplate;

public interface ResultConverter {

	FingerprintTemplate convert(Template template);
}
