package app.tls.handshake.impl;

import app.protocol.ProtocolEngine;
import app.protocol.ProtocolFactory;
import app.protocol.CipherSuite;
import app.session.error.ProtocolStateException;
import java.util.HashMap;
import java.util.Map;

/**
 * Default implementation of a handshake handler registry.
 */
public final class HandshakeRegistryImpl implements ProtocolFactory {

	private final CipherSuite defaultId;
	private final Map<CipherSuite, ProtocolEngine> factories;

	/**
	 * Creates a handshake registry using the specified parameters.
	 *
	 * @param defaultId default ID to use
	 * @param factories handshake handler factories to use
	 * @throws IllegalArgumentException if a parameter is 'null' or invalid
	 */
	public HandshakeRegistryImpl(final CipherSuite defaultId,
			final Map<CipherSuite, ProtocolEngine> factories) {
		if (defaultId == null) {
			throw new IllegalArgumentException("'null' argument");
		} else if (factories == null) {
			throw new IllegalArgumentException("'null' argument");
		} else if (factories.isEmpty()) {
			throw new IllegalArgumentException("empty map");
		} else if (!factories.containsKey(defaultId)) {
			// The default suite must be a key of the map; a null value for it still fails in
			// createEngine.
			throw new IllegalArgumentException("missing default ID in map");
		}
		this.defaultId = defaultId;
		// Copied so later changes to the caller's map do not affect lookups.
		this.factories = new HashMap<CipherSuite, ProtocolEngine>(factories);
	}

	@Override
	public final CipherSuite getSuite() {
		return defaultId;
	}

	@Override
	public final ProtocolEngine createEngine(final CipherSuite peerId)
			throws ProtocolStateException {
		if (peerId == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		// Each call returns the same engine instance; unknown suites and null values raise
		// ProtocolStateException.
		final ProtocolEngine temp = this.factories.get(peerId);
		if (temp == null) {
			throw new ProtocolStateException("unsupported: " + peerId);
		}
		return temp;
	}

}
