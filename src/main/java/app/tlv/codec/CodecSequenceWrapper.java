/*
 * Names a decoder type between AttributeArray and EntryList, adding no members.
 */
package app.tlv.codec;

import app.codec.Decoder;
import wire.attributes.AttributeArray;
import wire.attributes.EntryList;

public interface CodecSequenceWrapper extends Decoder<AttributeArray, EntryList> {
	
}
