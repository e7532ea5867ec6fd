package app.tls.handshake.impl;

import app.crypto.keystore.KeyStore;
import app.frame.SessionId;
import app.protocol.ProtocolConfig;
import app.protocol.ProtocolContext;
import core.reflect.ReflectiveValue;

/**
 * Default implementation for a handshake result.
 */
public final class HandshakeResultImpl extends ReflectiveValue
		implements ProtocolContext {

	private final KeyStore handshakeData;
	/**
	 * A null session ID marks the result as shut down; isOpen() and getStatus() read it.
	 */
	private SessionId sessionId;
	private ProtocolConfig config;

	/**
	 * Creates a new handshake result using the specified data.
	 *
	 * @param sessionId ID related to the specified handshake result
	 * @param config session configuration of a handshake
	 * @param handshakeData key store of a handshake
	 * @throws IllegalArgumentException if an argument is 'null'
	 */
	public HandshakeResultImpl(final SessionId sessionId,
			final ProtocolConfig config, final KeyStore handshakeData) {
		if (sessionId == null) {
			throw new IllegalArgumentException("'null' argument");
		}  else if (config == null) {
			throw new IllegalArgumentException("'null' argument");
		}  else if (handshakeData == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		this.sessionId = sessionId;
		this.config = config;
		this.handshakeData = handshakeData;
	}

	@Override
	public final ProtocolConfig getConfig() {
		// Returns null after shutdown(), unlike getStatus(), which throws.
		return this.config;
	}

	@Override
	public final KeyStore getKeyStore() {
		return this.handshakeData;
	}

	@Override
	public final boolean isOpen() {
		return this.sessionId != null;
	}

	@Override
	public final void shutdown() {
		// Repeated calls return here, so the key store is cleared only once.
		if (this.sessionId == null) {
			return;
		}
		this.sessionId = null;
		this.config = null;
		// getKeyStore() returns this same instance, so earlier holders see it cleared.
		handshakeData.clear();
	}

	@Override
	public final SessionId getStatus() {
		if (this.sessionId == null) {
			throw new IllegalStateException("invalidated");
		}
		return this.sessionId;
	}

}
