package protocol.codec2;

import codec.base.FixedSizeCodec;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.error.EncodingException;
import app.tzdata.bytes.Block;
import app.tzdata.bytes.ByteSequenceView;
import app.wire.model.PairingHeader;
import app.wire.model.Uint8;
import app.message.DataValue;
import app.message.Digits;
import lombok.SneakyThrows;

import java.nio.charset.Charset;

/**
 * This is a fixed 21-byte record: a 16-byte uuid, 4 ASCII PIN characters and a role byte (16 + 4 +
 * 1 = 21).
 */
public final class PinCodec extends FixedSizeCodec
{
    private static final Charset ASCII = Charset.forName("US-ASCII");
    // four 'X' characters stand for an unset PIN on the wire
    private static final Block UNSET_PIN = Block.wrap("XXXX".getBytes(ASCII));

    public PinCodec()
    {
        super(21);
    }

    @SneakyThrows
    private static PairingHeader readPin(final DataBuffer buf)
    {
        Block rawUuid = buf.readByteString(16);
        ByteSequenceView enc = buf.readByteString(4);
        int roleVal = buf.readUint8();

        DataValue uuid = new DataValue(rawUuid);
        Digits pin;
        Uint8 role = new Uint8(roleVal);
        // The unset marker maps to Digits.EMPTY and is never parsed.
        if (enc.equals(UNSET_PIN)) {
            pin = Digits.EMPTY;
        } else {
            try {
                // Any runtime failure from parsing the PIN becomes an EncodingException.
                pin = Digits.parse(new String(enc.toArray(), ASCII));
            } catch (RuntimeException ex) {
                throw new EncodingException("invalid PIN", ex);
            }
        }
        return new PairingHeader(uuid, role, pin);
    }

    @Override
    protected final void encodeInto(final Object value, final DataWriter buf)
    {
        PairingHeader pin = (PairingHeader) value;
        buf.writeBuffer(pin.uuid.getData());
        // An empty PIN is written as the unset marker, so it decodes back to Digits.EMPTY.
        if (pin.extraPin.isEmpty()) {
            buf.writeBuffer(UNSET_PIN);
        } else {
            // A set PIN must encode to exactly 4 ASCII bytes, or the role byte will not land at
            // offset 20.
            buf.writeBytes(pin.extraPin.getValue().getBytes(ASCII));
        }
        buf.writeUint8(pin.role.getValue());
    }

    @Override
    protected final Object decodeBuffer(final DataBuffer buf)
    {
        return readPin(buf);
    }
}
