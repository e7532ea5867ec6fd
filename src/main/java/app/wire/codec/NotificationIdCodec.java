/*
 * Maps an Opcode to and from its value as a single uint16 in WireConstants byte order.
 */
package app.wire.codec;

import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.tzdata.ByteOrder;
import app.wire.types.WireConstants;
import codec.base.FixedSizeCodec;
import protocol.section.Opcode;

public final class NotificationIdCodec extends FixedSizeCodec {
    
    public static final ByteOrder notificationIdType = WireConstants.byteOrder;
    
    public NotificationIdCodec() {
	// Declares a fixed encoded size of two bytes, matching the one uint16 written and read below.
	super(2);
    }
    
    @Override
    protected final void encodeInto(Object input, DataWriter encoder) {
	final Opcode id = (Opcode) input;
	final int number = id.getValue();
	
	encoder.writeUint16(number, notificationIdType);
    }

    @Override
    protected final Object decodeBuffer(DataBuffer decoder) {
	final int number = decoder.readUint16(notificationIdType);
	return new Opcode(number);
    }
}
