/*
 * Maps a typed key to and from sub-elements. Encoding emits a single child built from the key's
 * UInt16 by the inherited element codec. Decoding scans the children for tag 1, decodes that child
 * back to a UInt16, and pairs it with the type passed in.
 */
package app.tlv.codec;

import lombok.SneakyThrows;
import app.codec.error.CodecException;
import app.codec.error.SizeMismatchException;
import app.codec.tagged.TaggedValue;
import wire.attributes.TypedKey;
import wire.attributes.UInt16;
import wire.attributes.ValueType;

public final class KeyTlvCodec extends TlvValueCodec<TypedKey> {

	@Override
	@SneakyThrows
	protected final TypedKey decodeParts(ValueType key, TaggedValue[] tlvs)
			throws SizeMismatchException {
		// checks
		if (tlvs == null) {
			throw new IllegalArgumentException("'null' argument");
		}

		// retrieve key (the key TLV has tag 1)
		for (TaggedValue curValue : tlvs) {
			// The first tag-1 child wins and later ones are ignored; with none, including an empty
			// array, decoding fails with SizeMismatchException.
			if (1 == curValue.getTag()) {
				UInt16 tmp = this.elementCodec.decode(curValue);
				return new TypedKey(key, tmp);
			}
		}

		throw new SizeMismatchException("key TLV not found");
	}

	@Override
	protected final TaggedValue[] buildSubElements(TypedKey value)
			throws CodecException {
		TypedKey tmp = value;
		UInt16 key = tmp.getKey();
		TaggedValue child = this.elementCodec.encode(key);
		return new TaggedValue[] { child };
	}

	@Override
	protected final ValueType typeOf(TypedKey value) {
		TypedKey tmp = value;
		return tmp.getType();
	}

}
