/*
 * Opens a secure session from a finished handshake result for one cipher suite, with a key
 * agreement supplying the record layer and packet factory. The constructor refuses null arguments.
 * openState checks that the result is open and belongs to this suite. It then builds the frame
 * processor from the result's key store and wraps it, with the session ID, config and a packet
 * factory, in a SecureSessionImpl.
 */
package app.tls.handshake.impl;

import app.crypto.keystore.KeyStore;
import app.frame.processing.FrameProcessorInterface;
import app.frame.PacketFactory;
import app.protocol.ProtocolConfig;
import app.protocol.ProtocolContext;
import app.protocol.ProtocolEngine;
import app.protocol.ProtocolState;
import app.protocol.CipherSuite;
import app.protocol.KeyAgreement;
import app.protocol.KeyAgreementParams;
import app.session.error.KeyLookupException;
import app.session.error.SessionPreparationException;
import app.timing.Clock;

public abstract class AbstractHandshakeFactory implements ProtocolEngine {

	protected final CipherSuite peerId;

	protected final KeyAgreement keyAgreement;

	protected final Clock clock;

	public AbstractHandshakeFactory(final CipherSuite peerId,
			final KeyAgreement SharedKey, final Clock clock) {
		if (peerId == null) {
			throw new IllegalArgumentException("'null' argument");
		} else if (SharedKey == null) {
			throw new IllegalArgumentException("'null' argument");
		} else if (clock == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		this.peerId = peerId;
		this.keyAgreement = SharedKey;
		this.clock = clock;
	}

	@Override
	public final ProtocolState openState(final ProtocolContext result)
			throws SessionPreparationException, KeyLookupException {
		if (result == null) {
			throw new IllegalArgumentException("'null' argument");
		} else if (!result.isOpen()) {
			throw new IllegalArgumentException("invalidated handshake result");
		}
		final ProtocolConfig params = result.getConfig();
		// A result whose config names another suite is refused, so each engine only opens sessions
		// negotiated for its own suite.
		if (!this.peerId.equals(params.getSuite())) {
			throw new IllegalArgumentException("invalid handshake result - "
					+ params);
		}
		final KeyStore data = result.getKeyStore();
		FrameProcessorInterface recordLayer;
		try {
			recordLayer = this.keyAgreement.createFrameProcessor(data);
		} catch (final RuntimeException cause) {
			throw new IllegalArgumentException("invalid shs result", cause);
		}
		final PacketFactory transcript = this.keyAgreement.createPacketFactory();
		return new SecureSessionImpl(result.getStatus(), params, recordLayer,
				transcript);
	}

	@Override
	public final CipherSuite getVersion() {
		return this.peerId;
	}

	@Override
	public final KeyAgreementParams getSettings() {
		return this.keyAgreement.getParams();
	}

}
