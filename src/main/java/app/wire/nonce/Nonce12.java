package app.wire.nonce;

import app.tzdata.Preconditions;
import app.tzdata.bytes.Block;
import core.reflect.ReflectiveValue;

/**
 * Nonce wrapper (up to 12 bytes).
 */
public final class Nonce12 extends ReflectiveValue {

	static {
		//zero length instance
		new Nonce12(Block.EMPTY);
	}
	
	// ------------------------------------------------------
	
	/**
	 * The wrapped nonce value.
	 */
	private final Block nonce;

	// ------------------------------------------------------
	
	/**
	 * Construction.
	 * @param blk random bytes
	 */
	public Nonce12(final Block blk ) {
		//super
		super();
		// Null is rejected. The length range is 0 to 12 inclusive, so an empty block is allowed.
		if( blk == null ) {
			throw new IllegalArgumentException( "'null' argument" );
		}
		//verify
		Preconditions.checkRange(blk.length(),0,12);
		//set value
		this.nonce = blk;
	}

//--Bean methods.
	
	/**
	 * Get internal nonce value.
	 * @return the value
	 */
	public final Block getNonce() {return nonce;}
	
//--Struct methods..
	
	@Override
	public final String toString() {
		// Delegates to the block's own string form.
		return nonce.toString();
	}
	
}
