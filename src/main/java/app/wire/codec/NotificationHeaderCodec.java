/*
 * Reads and writes a notification header as three 16-bit unsigned fields in WireConstants byte
 * order, followed by a raw payload. Encoding writes the operand's kind value, position and count
 * in that order, then the payload bytes. Decoding reads the three fields back and treats every
 * remaining byte as payload.
 */
package app.wire.codec;

import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.tzdata.ByteOrder;
import app.tzdata.bytes.Block;
import app.wire.types.WireConstants;
import codec.base.CodecBase;
import codec.base.TypedCodec;
import protocol.section.Operand;
import protocol.section.Opcode;

// fields
// #2B  - uint16 - notification ID
// #2B  - uint16 - item count
// #2B  - uint16 - index
// rest - payload
public final class NotificationHeaderCodec extends TypedCodec {
    
    public static final ByteOrder uintType = WireConstants.byteOrder;
    
    @Override
    protected final void encodeInto(Object input, DataWriter encoder) {
	final Operand impl = (Operand) input;
	
	int v = impl.getKind().getValue();
	encoder.writeUint16(v, uintType);
	v = impl.getPosition();
	encoder.writeUint16(v, uintType);
	v = impl.getCount();
	encoder.writeUint16(v, uintType);
	Block value = impl.getPayload();
	encoder.writeBuffer(value);
    }

    @Override
    protected final Object decodeBuffer(DataBuffer decoder) {
	final Opcode id; // required
	int count; // required
	int index; // required
	Block value; // optional
	
	// Six bytes cover the three uint16 fields, so a shorter buffer fails before any read; a buffer
	// of exactly six bytes decodes with Block.EMPTY as payload.
	CodecBase.ensureRemaining(decoder, 6);
	count = decoder.readUint16(uintType);
	id = new Opcode(count);
	count = decoder.readUint16(uintType);
	index = decoder.readUint16(uintType);
	int remaining = decoder.remaining();
	value = remaining > 0 ? decoder.readByteString(remaining) : Block.EMPTY;
	return new Operand(id, count, index, value);
    }
}
