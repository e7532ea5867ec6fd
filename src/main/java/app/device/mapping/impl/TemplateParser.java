/*
 * Rebuilds a Blob from a digest string by hex-decoding it into a MacAddress and wrapping that in
 * EncodedTemplate, the same wrapper BiometricConverter returns for addresses.
 */
package app.device.mapping.impl;

import app.model.MacAddress;
import app.tzdata.bytes.Block;
import app.tzdata.hex.HexCodec;
import sdk.device.info.Blob;
import sdk.device.info.BlobFactory;

public final class TemplateParser implements BlobFactory {

	@Override
	public Blob loadBlob(String digest) {
		if (digest == null) {
			throw new IllegalArgumentException("'null' argument");
		}

		if (digest == null) {
			throw new IllegalArgumentException("'null' argument");
		}

		// Empty digests are rejected before decoding; any other malformed input is left to
		// HexCodec.
		if (digest.length() == 0) {
			throw new IllegalArgumentException("argument has an invalid length");
		}

		byte[] bytes = HexCodec.decode(digest, 6);
		MacAddress address = new MacAddress(Block.copy(bytes));

		return new EncodedTemplate(address);
	}

}
