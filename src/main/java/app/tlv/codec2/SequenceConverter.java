package app.tlv.codec2;

import app.codec.Decoder;
import app.message.EntrySequence;
import app.message.ItemSequence;

/**
 * Converts between ItemSequence and EntrySequence.
 * 
 */
public interface SequenceConverter
		extends Decoder<ItemSequence, EntrySequence> {
}
