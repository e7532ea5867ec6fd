/*
 * Adapts app FeatureFlags to the sdk Capabilities view, with each capability read from one
 * positional flag. Equality and hash code follow the wrapped flags, so two adapters over equal
 * flags are interchangeable.
 */
package app.device.mapping.impl;

import app.model.FeatureFlags;
import sdk.device.info.Capabilities;

final class ProtocolFlags implements Capabilities {

	private final FeatureFlags flags;

	/**
	 * Null is rejected here so every accessor can dereference flags without its own check.
	 */
	ProtocolFlags(FeatureFlags flags) {
		if (flags == null) {
			throw new IllegalArgumentException("'null' argument");
		}

		this.flags = flags;
	}

	@Override
	public boolean isPassageCapable() {
		return flags.isFirst();
	}

	@Override
	public boolean isVipCapable() {
		return flags.isSecond();
	}

	@Override
	public boolean isRfidCapable() {
		// The order is not sequential: RFID reads the fourth flag while fingerprint reads the
		// third.
		return flags.isFourth();
	}

	@Override
	public boolean isFingerprintCapable() {
		return flags.isThird();
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof ProtocolFlags) {
			ProtocolFlags other = (ProtocolFlags) o;
			return flags.equals(other.flags);
		}

		return false;
	}

	@Override
	public int hashCode() {
		return flags.hashCode();
	}
}
