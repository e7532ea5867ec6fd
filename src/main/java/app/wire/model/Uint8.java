package app.wire.model;

import app.tzdata.hex.HexCodec;
import core.reflect.ReflectiveValue;

/**
 * Tagged application value: {@code UINT8}
 */
public final class Uint8 extends ReflectiveValue {

	/**
	 * {@code UINT8} zero instance.
	 */
	public static final Uint8 ZERO = new Uint8( 0 );
	
	/**
	 * Preallocated instances for 1 to 6, each built through the same range-checked constructor
	 * when the class loads.
	 */
	public static final Uint8 ONE = new Uint8(1);
	
	
	public static final Uint8  TWO = new Uint8( 2 );
	
	public static final Uint8 THREE = new Uint8( 3 );
	
	public static final Uint8 FOUR = new Uint8( 4 );
	
	public static final Uint8 FIVE = new Uint8( 5 );
	
	public static final Uint8 SIX = new Uint8( 6 );
	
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
	public Uint8(final int value ) {
		//super
		super();
		//verify
		if( (value < 0) || (value > 255) ) {
			// The range is inclusive: 0 and 255 are accepted, while -1 and 256 throw.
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
