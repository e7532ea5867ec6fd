/*
 * Maps a 16-bit device type word to a DeviceModel and back using two switch tables that must
 * mirror each other. Decode accepts only 0xF000, 0xF001, 0xF002 and 0xF004 to 0xF007, and encode
 * returns the same word for each of those seven models.
 */
package codec.frame;

import app.codec.BidiCodec;
import app.model.DeviceModel;
import app.codec.error.EncodingException;
import lombok.SneakyThrows;

/**
 * 16-bit device type word <-> DeviceModel
 * 
 */
public final class DeviceKindCodec implements BidiCodec<DeviceModel, Integer> {

	public DeviceKindCodec() {
		super();
	}
	
	// BidiCodec ---------------------------------------------------------------	
	@Override
	@SneakyThrows
	public final DeviceModel decode(final Integer x) {
		if(x == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		// The range test comes before the table, so a negative value or one wider than 16 bits
		// fails as out of range, not as unknown.
		if((x < 0) || (x > 65535)) {
			throw new EncodingException("value out of range: " + x);
		}
		return switch (x) {
			case 0xF000 -> DeviceModel.LIBRA;
			case 0xF001 -> DeviceModel.X1R_EVO;
			case 0xF002 -> DeviceModel.ARIES;
			case 0xF004 -> DeviceModel.STYLOS_LED;
			case 0xF005 -> DeviceModel.STYLOS_KD;
			case 0xF006 -> DeviceModel.LOCKER;
			case 0xF007 -> DeviceModel.SMART_RELAY;
			// Any in-range word with no model, for example 0xF003, ends here; @SneakyThrows lets
			// this EncodingException leave decode even though decode has no throws clause.
			default -> throw new EncodingException("unknown value: " + x);
		};
	}

	@Override
	public final Integer encode(final DeviceModel a)
			throws EncodingException {
		if(a == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		return switch (a) {
			case LIBRA -> 0xF000;
			case X1R_EVO -> 0xF001;
			case ARIES -> 0xF002;
			case LOCKER -> 0xF006;
			case SMART_RELAY -> 0xF007;
			case STYLOS_KD -> 0xF005;
			case STYLOS_LED -> 0xF004;
			// Reached only by a model that has no word in this table; encode declares
			// EncodingException, while decode does not.
			default -> throw new EncodingException("unknown dt: " + a);
		};
	}
}
