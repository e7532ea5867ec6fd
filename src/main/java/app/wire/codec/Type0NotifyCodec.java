/*
 * Converts between a Batch of identifiers and an Operand whose payload packs them as
 * variable-length entries, for notification IDs 3 and 7 only. Each identifier must have type
 * CODE_0 and is written as a zero WL-ID byte, its subtype, a one-byte length and the identifier
 * bytes. The public encode and decode methods go through checked wrappers that reject null and
 * wrap stray runtime exceptions, and the body methods reject any other notification ID before
 * reading entries. Decoding rebuilds each identifier with a builder and restores type CODE_0,
 * since the type is not written to the payload.
 */
package app.wire.codec;

import app.codec.BidiCodec;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.codec.error.SizeMismatchException;
import app.message.DataValue;
import app.message.Identifier;
import app.message.SmallCode;
import app.message.TypeTag;
import app.tzdata.bytes.Block;
import app.tzdata.bytes.ByteSequenceView;
import app.tzdata.hex.HexCodec;
import codec.base.CodecBase;
import codec.base.EncoderCodec;
import protocol.section.Batch;
import protocol.section.Opcode;
import protocol.section.Operand;

public final class Type0NotifyCodec extends EncoderCodec implements BidiCodec<Batch, Operand>, NotifyCodec {
    
    private Operand encodeBody(Batch input) throws CodecException {
	final Opcode id = input.getKind();
	
	if (!isValidId(id)) {
	    String message = "unsupported notification ID: " + id;
	    throw new EncodingException(message);
	}
    
	final Identifier[] attributes = input.getAttributes();
	// One writer collects every entry and becomes the payload only after the loop, so a failure
	// leaves no operand.
	final DataWriter encoder = createEncoder();
	
	for(int i = 0; i < attributes.length; ++i) {
	    try {
		final Identifier attribute = attributes[i];
		
		// The null check throws inside the try, so a null entry is reported like other bad
		// entries, as EncodingException naming its index.
		if (attribute == null) {
		    String message = "'null' argument";
		    throw new IllegalArgumentException(message);
		}
		
		final SmallCode type = attribute.getType();
		
		if (!SmallCode.CODE_0.equals(type)) {
		    String message = "unsupported type: " + attribute.getType();
		    throw new EncodingException(message);
		}
		
		// Example: subtype 1 with a 16-byte identifier encodes as 00 01 10 then the 16 bytes, 19
		// bytes in all.
		final int wlId = 0;
		final ByteSequenceView value;
		final int size;
		
		/*
		 * Entry layout:
		 * 
		 * #1B    | WL-ID      | 0
		 * #1B    | Subtype    | sub-type value
		 * #1B    | Size       | length of the value
		 * #Size  | Value      | identifier bytes
		 */
		
		encoder.writeUint8(wlId);
		final int subType = attribute.getSubType().getValue();
		encoder.writeUint8(subType);
		value = attribute.getUuid().getData();
		size = value.length();
		encoder.writeUint8(size);
		encoder.writeBuffer(value);
	    }
	    catch (RuntimeException | CodecException e) {
		final String message = "invalid user ID at index: " + i;
		throw new EncodingException(message, e);
	    }
	}
	
	final Block b0 = encoder.toByteString();
	final Operand output;
	    
	// The entry count given to the operand is the array length, and the batch index is carried
	// over.
	output = new Operand(
	    id,
	    attributes.length,
	    input.getIndex(),
	    b0);
	
	return output;
    }
    
    private Batch decodeChecked(Operand input) {
	try {
	    if (input == null) throw new IllegalArgumentException("'null' argument");
	    
	    try {
		return decodeBody(input);
	    }
	    catch (RuntimeException e) {
		final String message = "internal decoding error";
		throw new CodecException(message, e);
	    }
	}
	catch (Throwable thrown) {
	    // Null input, and EncodingException or SizeMismatchException from decodeBody, escape the
	    // inner catch and are rethrown unchanged; only other runtime exceptions become
	    // CodecException.
	    throw sneakyThrow(thrown);
	}
    }
    
    private static boolean isValidId(Opcode input) {	
	if (input == null) throw new IllegalArgumentException("'null' argument");
	
	final int v = input.getValue();
	final boolean valid;
	
	// Only 3 and 7 pass; every other value, including 0, is rejected.
	switch(v) {
	    case 3 : {
		valid = true;
		break;
	    }
	    case 7: {
		valid = true;
		break;
	    }
	    default: {
		valid = false;
	    }
	}

	return valid;
    }
    
    private Operand encodeChecked(Batch input) throws CodecException {
	if (input == null) throw new IllegalArgumentException("'null' argument");
	
	try {
	    return encodeBody(input);
	}
	catch (RuntimeException e) {
	    final String message = "internal encoding error";
	    throw new CodecException(message, e);
	}
    }
    
    private Batch decodeBody(Operand input) throws SizeMismatchException, EncodingException {
	final Opcode id = input.getKind();
	
	if (!isValidId(id)) {
	    String message = "unsupported notification ID: " + id;
	    throw new EncodingException(message);
	}
	
	final Block s0 = input.getPayload();
	final DataBuffer decoder = wrapSource(s0);
	// The number of entries to read comes from the operand's getPosition value, and the array is
	// filled in order.
	final Identifier[] attributes = new Identifier[input.getPosition()];
	
	for(int i = 0; i < attributes.length; ++i) {
	    try {
		// Three bytes cover WL-ID, subtype and length; the identifier bytes are checked once the
		// length is known, e.g. 00 01 10 then needs 16 more bytes.
		CodecBase.ensureRemaining(decoder, 3);
		final int wlId = decoder.readUint8();
		
		if (wlId != 0) {
		    String message = "unsupported WL-ID: " + HexCodec.toHex(wlId);
		    throw new EncodingException(message);
		}
		
		final Identifier.Builder builder;
		final SmallCode code;
		final int subType;
		final int size;
		
		builder = new Identifier.Builder();
		code = SmallCode.CODE_0;
		builder.setType(code);
		subType = decoder.readUint8();
		final TypeTag tag = new TypeTag(subType);
		
		builder.setSubType(tag);
		size = decoder.readUint8();
		CodecBase.ensureRemaining(decoder, size);
		final Block b1 = decoder.readByteString(size);
		final DataValue value = new DataValue(b1);
		builder.setUuid(value);
		
		attributes[i] = builder.build();
	    }
	    catch (RuntimeException | CodecException e) {
	    	// A truncated entry stays a SizeMismatchException, distinct from the EncodingException
	    	// used for every other failure. Bytes after the last expected entry are never read.
	    	if (e instanceof SizeMismatchException) {
			final String message = "incomplete item at index: " + i;
			throw new SizeMismatchException(message,  e);
	    	}
		final String message = "invalid item at index: " + i;
		throw new EncodingException(message, e);
	    }
	}
	
	final Batch output;
	
	// The batch count comes from the operand's getCount value, not from the number of entries
	// decoded.
	output = new Batch(
	    id,
	    input.getCount(),
	    attributes);
	
	return output;
    }
    
    @Override
    public final Batch decode(Operand input) {
	return decodeChecked(input);
    }

    @Override
    public final Operand encode(Batch input) throws CodecException {
	return encodeChecked(input);
    }
    
    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
	throw (T) thrown;
    }
}
