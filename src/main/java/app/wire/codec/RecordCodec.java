/*
 * Converts between a Frame of tagged elements and an Operand carrying a binary payload. Encoding
 * serialises the frame's elements through the shared array codec into a Block. Decoding parses
 * that Block back and checks the element count. Unchecked failures in either direction are
 * rethrown as CodecException, so callers see one checked error type.
 */
package app.wire.codec;

import app.codec.BidiCodec;
import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.codec.tagged.TaggedValue;
import app.codec.tagged.schema.impl.ArrayCodecImpl;
import app.tzdata.bytes.Block;
import codec.base.EncoderCodec;
import lombok.SneakyThrows;
import protocol.section.Frame;
import protocol.section.Operand;

/**
 * Wire message codec (operand/frame).
 */
public final class RecordCodec extends EncoderCodec implements BidiCodec<Frame, Operand>, HeaderCodec {

	/**
	 * Array codec.
	 */
	protected final ArrayCodecImpl arrayCodec;
	
	// ------------------------------------------------------
	
	public RecordCodec() {
		// Each codec instance owns its own array codec, and both directions use it for the element
		// payload.
		arrayCodec = new ArrayCodecImpl();
	}
	
//--Bidirectional Codec
	
	@Override
	public final Frame decode(final Operand dto) {
		return decodeOperand(dto);
	}
	
	@Override
	public final Operand encode(final Frame dto)
	throws CodecException {
		return encodeFrame(dto);
	}
	
//--Header Codec
	
	/*
	 * Encode frame into operand.
	 */
	private Operand encodeFrame(final Frame frame )
	throws CodecException {
		if( frame == null ) {
			throw new IllegalArgumentException( "'null' argument" );
		}
		try {
			//element count
			final int count;
			//encoded payload
			final Block blk;
			count = frame.elementCount();
			// A zero or negative count skips the array codec and uses the empty block, so an
			// element-less frame produces no payload bytes.
			if( count > 0 ) {
				final TaggedValue[] data;
				//item array
				data = frame.getElements();
				//encode array
				blk = Block.wrap(this.arrayCodec.encode(data));
			} else {
				blk = Block.EMPTY;
			}
			return new Operand( frame.getKind(), count, frame.getIndex(), blk );
		} catch (RuntimeException e) {
			// Only unchecked exceptions are wrapped here; a CodecException thrown by the array
			// codec passes through unchanged.
			throw new CodecException("internal encoding error", e);
		}
	}

	/*
	 * Decode operand into frame.
	 */
	@SneakyThrows
	private Frame decodeOperand(final Operand hdr ) {
		if (hdr == null ) {
			throw new IllegalArgumentException( "'null' argument" );
		}
		try {
			// @SneakyThrows lets the checked exceptions from parse and the catch below leave
			// decode, whose signature declares none.
			return parse( hdr );
		} catch (RuntimeException e) {
			throw new CodecException("internal decoding error", e);
		}
	}
	
	/*
	 * Operand to frame.
	 */
	private Frame parse(final Operand operand)
	throws EncodingException {
		//declared count
		final int count;
		//decoded elements
		final TaggedValue[] elements;
		count = operand.getPosition();
		// For a positive count, the payload must decode to exactly that many elements; for
		// example, a count of 3 with two decoded TLVs is rejected. Otherwise the frame gets
		// Frame.EMPTY and the payload is never read.
		if( count > 0 ) {
			try {
				//decode item array
				elements = this.arrayCodec.fromBuffer(operand.getPayload());
			} catch (CodecException | RuntimeException e) {
				// Both codec and runtime failures of TLV parsing become EncodingException, with
				// the cause chained.
				throw new EncodingException("invalid TLV data", e );
			}
			//compare
			if( count == elements.length ) {
				return new Frame(operand.getKind(), operand.getCount(), elements);
			}
			else {
				throw new EncodingException(
						"sent items count mismatch - exp: " + count + ", got: " + elements.length
				);
			}
		}
		else {
			return new Frame(operand.getKind(), operand.getCount(), Frame.EMPTY);
		}
	}
	
}
