package app.wire.model;

import app.tzdata.hex.HexCodec;
import core.reflect.ReflectiveValue;

/**
 * Tagged application value: {@code UINT8 (flag)}
 */
public final class Uint8Flag extends ReflectiveValue {

	/**
	 * {@code UINT8 (flag)} one instance.
	 */
	public static final Uint8Flag ONE;
	
	static {
		new Uint8Flag( 0 );
		// ONE is the only shared instance this class exposes.
		ONE = new Uint8Flag(1);
		new Uint8Flag( 2 );
		new Uint8Flag( 3 );
		new Uint8Flag( 4 );
	}
	
	// ------------------------------------------------------
	
	//--Members
	
	/**
	 * Internal data value, range {@code [0 ... 255]}
	 */
	private final int value;
	
	//~Ctor................................
	
	/**
	 * Constructor.
	 * @param value data value
	 * @throws IllegalArgumentException if {@code value} out of range {@code [0 ... 255]}.
	 */
	public Uint8Flag(final int value ) {
		//super
		super();
		//verify
		if( (value < 0) || (value > 255) ) {
			// Same range as Uint8: any byte value from 0 to 255 is accepted, not just 0 and 1.
			throw new IllegalArgumentException("argument out of range (UINT8)" );
		}
		//set data value
		this.value = value;
	}
	
	//~Bean methods........................
	
	/**
	 * Get internal data value.
	 * @return the value
	 */
	public final int getValue() {return value;}

	//~Object...............................
	
	/**
	 * Dump to string (hex).
	 */
	@Override 
	public final String toString() {
		// Prints in hex through HexCodec, not in decimal.
		return HexCodec.toHex(value);
	}
	
}
