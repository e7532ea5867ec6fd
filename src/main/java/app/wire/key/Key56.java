package app.wire.key;

import app.tzdata.Preconditions;
import app.tzdata.bytes.Block;
import core.reflect.ReflectiveValue;

/**
 * Holds a key block whose length must be exactly 56 bytes.
 */
public final class Key56 extends ReflectiveValue {

	/**
	 * Key bits.
	 */
	protected final Block key;
	
	// ------------------------------------------------------

	/**
	 * Constructor.
	 * @param key data value
	*/
	public Key56( final Block key ) {
		//super
		super();
		// Null is rejected before the length check so that key.length() never dereferences null.
		if( key == null ) {
			throw new IllegalArgumentException( "'null' argument" );
		}
		//exactly 56 bytes
		Preconditions.checkRange(key.length(),56,56);
		//set value
		this.key = key;
	}

//--bean methods..
	
	public final Block getKey() {return key;}
	
}
