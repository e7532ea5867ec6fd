package app.wire.model;

import app.message.DataValue;
import app.message.Digits;
import core.reflect.ReflectiveValue;

/**
 * Pairing message header.
 */
public final class PairingHeader extends ReflectiveValue {

	/**
	 * UUID (16 bytes).
	 */
	public final DataValue uuid;
	
	/**
	 * Role.
	 */
	public final Uint8 role;
	
	/**
	 * Extra PIN value.
	 */
	public final Digits extraPin;
	
	// ------------------------------------------------------

	/**
	 * Constructor.
	 * @param uuid UUID
	 * @param role role
	 * @param extraPin extra PIN
	 */
	public PairingHeader( final DataValue uuid, final Uint8 role, final Digits extraPin ) {
		//super
		super();
		// All three parts are required. The null checks come first so the size checks below never
		// dereference null.
		if (role == null) {
			throw new IllegalArgumentException("'null' argument" );
		}
		if( uuid == null ) {
			throw new IllegalArgumentException( "'null' argument" );
		}
		if( extraPin == null ) {
			throw new IllegalArgumentException( "'null' argument" );
		}
		final int len;
		len = uuid.getData().length();
		// The UUID must be exactly 16 bytes. Both 15 and 17 are rejected.
		if( len != 16 ) {
			throw new IllegalArgumentException( "invalid UUID size: " + len );
		}
		// The extra PIN is accepted only where isEmptyOrFour() holds.
		if( !extraPin.isEmptyOrFour() ) {
			throw new IllegalArgumentException( "invalid extraPIN length: " + extraPin.length() );
		}
		//set value
		this.uuid = uuid;
		//set value
		this.role = role;
		//set value
		this.extraPin = extraPin;
	}
	
}
