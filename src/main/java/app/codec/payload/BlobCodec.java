/*
 * Bridges the typed-value codec contract to a schedule codec. Incoming bytes, as an array or a
 * ByteSequence, go to the wrapped SizedByteCodec, and the resulting WeekdaySchedule is wrapped as
 * an ARRAY_B value. Encode does the reverse: it unwraps an ARRAY_B value and hands the schedule
 * back to the same codec.
 */
package app.codec.payload;

import app.codec.SizedByteCodec;
import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.schedule.WeekdaySchedule;
import app.schedule.codec.WeekdayScheduleCodec;
import app.tzdata.bytes.ByteSequence;
import wire.attributes.Value;
import wire.attributes.ValueType;
import codec.tlv.typed.TypedCodec;

public final class BlobCodec implements TypedCodec {

	public static final ValueType KEY_TYPE = ValueType.ARRAY_B;

	/**
	 * Does all byte-level work in both directions; set once in the constructor.
	 */
	protected final SizedByteCodec<WeekdaySchedule> blobCodec;

	public BlobCodec() {
		// The only public constructor, so every instance created from outside uses a
		// WeekdayScheduleCodec.
		this(new WeekdayScheduleCodec()); // default constructor wrapper
	}

	private BlobCodec(SizedByteCodec<WeekdaySchedule> blobCodec) {
		this.blobCodec = blobCodec;
	}

	@Override
	public final Value fromBuffer(ByteSequence data) throws CodecException {
		// checks
		if (data == null) {
			throw new IllegalArgumentException("'null' argument");
		}

		return Value.ofArrayB(this.blobCodec.fromBuffer(data));
	}

	@Override
	public final Value decode(byte[] data) throws CodecException {
		// checks
		byte[] realData = data;
		if (realData == null) {
			throw new IllegalArgumentException("'null' argument");
		}

		return Value.ofArrayB(this.blobCodec.decode(realData));
	}

	@Override
	public final ValueType getKeyType() {
		return KEY_TYPE;
	}

	@Override
	public final byte[] encode(Value value) throws CodecException {
		// check and convert
		Value typedData = value;
		// Only ARRAY_B values are accepted, which matches the key this codec is registered under;
		// anything else fails before the schedule is extracted.
		if (!KEY_TYPE.equals(typedData.getType())) {
			throw new EncodingException("unsupported type: " + typedData.getType());
		}
		WeekdaySchedule days = typedData.asArrayB();

		return this.blobCodec.encode(days);
	}

}
