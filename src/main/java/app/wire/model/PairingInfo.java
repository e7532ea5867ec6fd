package app.wire.model;

import app.message.Nonce;
import app.model.ShortCode;
import core.reflect.ReflectiveValue;

/**
 * Pairing message: info.
 */
public final class PairingInfo extends ReflectiveValue {

	/**
	 * Optional key info.
	 */
	public final ShortCode keyInfo;
	
	/**
	 * Key nonce.
	 */
	public final Nonce keyData;
	
	// ------------------------------------------------------

	/**
	 * Constructor.
	 * @param keyInfo key info (may be null)
	 * @param keyData key nonce
	 */
	public PairingInfo(final ShortCode keyInfo, final Nonce keyData ) {
		//super
		super();
		// Only keyData is required. keyInfo may be null and is stored as given.
		if( keyData == null ) {
			throw new IllegalArgumentException( "'null' argument" );
		}
		//set value
		this.keyInfo = keyInfo;
		//set value
		this.keyData = keyData;
	}
	
}
