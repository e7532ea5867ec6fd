/*
 * Exposes an app MacAddress as an sdk Blob, giving its bytes as an array and its string form as
 * the digest; TemplateParser builds the same wrapper from a hex digest.
 */
package app.device.mapping.impl;

import app.dp.model.ModelWrapper;
import app.model.MacAddress;
import sdk.device.info.Blob;

final class EncodedTemplate extends ModelWrapper<MacAddress> implements Blob {

	EncodedTemplate(MacAddress address) {
		super(address);
	}

	@Override
	public byte[] getBytes() {
		return model.getBytes().toArray();
	}

	@Override
	public String getDigest() {
		return model.toString();
	}
}
