/*
 * Names a decoder type between TypedKeyList and EntryList, adding no members.
 */
package app.tlv.codec;

import app.codec.Decoder;
import wire.attributes.EntryList;
import wire.attributes.TypedKeyList;

public interface CodecListWrapper extends Decoder<TypedKeyList, EntryList> {	
}
