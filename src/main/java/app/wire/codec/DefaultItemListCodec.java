/*
 * Converts between a Section holding TagQualityPair items and a Frame of tagged elements. On
 * encode, each item goes through the pair codec into tagged values, the array codec flattens those
 * to bytes, and the bytes become the value of one element tagged 0x80; decode reverses these
 * steps. The public encode and decode methods each go through a checked wrapper that rejects null
 * and turns stray runtime exceptions into CodecException before the item loop runs. Both codecs
 * are per-instance fields shared by every call on that instance.
 */
package app.wire.codec;

import app.codec.BidiCodec;
import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.codec.tagged.TaggedValue;
import app.codec.tagged.schema.ValueArrayCodec;
import app.codec.tagged.schema.impl.ArrayCodecImpl;
import app.tlv.model.TagQualityPair;
import app.tzdata.bytes.Block;
import codec.base.EncoderCodec;
import java.util.ArrayList;
import java.util.List;
import protocol.section.Frame;
import protocol.section.Section;
import tlv.codec.element.PairCodec;

public final class DefaultItemListCodec extends EncoderCodec implements BidiCodec<Section, Frame>, ItemListCodec {
    
    /**
     * Flattens a TaggedValue array to bytes and parses bytes back into one; it handles the content
     * of each 0x80 element.
     */
    protected final ArrayCodecImpl tlvCodec = new ArrayCodecImpl();
    protected final ValueArrayCodec<TagQualityPair> itemCodec;
    
    {
	// Set in an instance initializer, so each codec instance holds its own pair codec.
	this.itemCodec = new PairCodec();
    }
    
    private Frame encodeItems(Section input) throws EncodingException {
	final TagQualityPair[] items = input.getSegments();
	final TaggedValue[] elements;
	
	// An empty section yields the shared Frame.EMPTY element array rather than a new zero-length
	// one.
	if (items.length > 0) {
	    elements  = new TaggedValue[items.length];
	
	    for(int i = 0; i < elements.length; ++i) {
		try {
		    final TagQualityPair item = items[i];
		    final TaggedValue[] tlvs = itemCodec.encode(item);
		    final byte[] v = tlvCodec.encode(tlvs);
		    final Block content = Block.wrap(v);
		    final TaggedValue tlv;
		    
		    tlv = new TaggedValue(0x80, content);
		
		    elements[i] = tlv;
		}
		catch (RuntimeException | CodecException e) {
		    final String message = "invalid  item at index: " + i;
		    throw new EncodingException(message, e);
		}
	    }
	}
	else
	    elements = Frame.EMPTY;
	
	// Kind and number are copied unchanged from the section.
	return new Frame(input.getKind(), input.getNumber(), elements);
    }
    
    // only elements tagged 0x80 are decoded, all others are skipped
    private Section decodeItems(Frame input) throws EncodingException {
	final TaggedValue[] elements = input.getElements();
	final TagQualityPair[] items;
	
	if (elements.length > 0) {
	    List<TagQualityPair> target = new ArrayList<>();
	
	    for(int i = 0; i < elements.length; ++i) {
		try {
		    final TaggedValue tlv = elements[i];

		    if (tlv.getTag() == 0x80) {
			final Block content = tlv.getValue();
			final TaggedValue[] itemTlvs;
			final TagQualityPair item;

			itemTlvs = tlvCodec.fromBuffer(content);
			item = itemCodec.decode(itemTlvs);
			target.add(item);
		    }
		}
		catch (RuntimeException | CodecException e) {
		    final String message = "invalid TLV item at index: " + i;
		    throw new EncodingException(message, e);
		}
	    }
	    // Elements tagged 0x80, 0x81, 0x80 give a section of two items, so the item count can be
	    // lower than the element count.
	    items = target.toArray(new TagQualityPair[target.size()]);
	}
	else
	    items = new TagQualityPair[0];
	
	return new Section(input.getKind(), input.getIndex(), items);
    }
    
    private Section decodeChecked(Frame input) {
	try {
	    if (input == null) throw new IllegalArgumentException("'null' argument");
	    
	    try {
		return decodeItems(input);
	    }
	    catch (RuntimeException e) {
		final String message = "internal decoding error";
		throw new CodecException(message, e);
	    }
	}
	catch (Throwable thrown) {
	    // A null input throws outside the inner try, so it reaches this catch and is rethrown as
	    // is. EncodingException from decodeItems is also rethrown untouched, and only other
	    // runtime exceptions become CodecException, which lets decode declare no checked
	    // exceptions.
	    throw sneakyThrow(thrown);
	}
    }

    private Frame encodeChecked(Section input) throws CodecException {	
	// Null is rejected before the try, so it surfaces as IllegalArgumentException rather than
	// CodecException.
	if (input == null) throw new IllegalArgumentException("'null' argument");

	try {
	    return encodeItems(input);
	}
	catch (RuntimeException e) {
	    final String message = "internal encoding error";
	    throw new CodecException(message, e);
	}
    }

    @Override
    public final Section decode(Frame input) {
	return decodeChecked(input);
    }
    
    @Override
    public final Frame encode(Section input) throws CodecException {
	return encodeChecked(input);
    }
    
    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
	throw (T) thrown;
    }
}
