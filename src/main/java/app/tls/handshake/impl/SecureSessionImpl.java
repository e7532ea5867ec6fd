/*
 * Holds an opened secure session's ID, config, record layer and packet factory, each required
 * non-null by the constructor. The session starts open, and isComplete reports that flag. reset is
 * one-way, and the guarded getters then throw InvalidatedResultException instead of returning
 * their values.
 */
package app.tls.handshake.impl;

import app.frame.processing.FrameProcessorInterface;
import app.frame.PacketFactory;
import app.frame.SessionId;
import app.protocol.ProtocolConfig;
import app.protocol.ProtocolState;
import app.tls.handshake.error.InvalidatedResultException;
import core.reflect.ReflectiveValue;

/**
 * Default implementation for a secure session.
 */
public final class SecureSessionImpl extends ReflectiveValue
		implements ProtocolState {

	protected final SessionId sessionId;
	protected final ProtocolConfig params;
	protected FrameProcessorInterface crypto;
	protected final PacketFactory transcript;

	/**
	 * Cleared only by reset and never set back to true, so a reset session stays closed for good.
	 */
	protected boolean open = true;

	public SecureSessionImpl(final SessionId sessionId,
			final ProtocolConfig params, final FrameProcessorInterface crypto,
			final PacketFactory transcript) {
		if (sessionId == null) {
			throw new IllegalArgumentException("'null' argument");
		} else if (params == null) {
			throw new IllegalArgumentException("'null' argument");
		} else if (crypto == null) {
			throw new IllegalArgumentException("'null' argument");
		} else if (transcript == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		this.sessionId = sessionId;
		this.params = params;
		this.crypto = crypto;
		this.transcript = transcript;
	}

	@Override
	public final ProtocolConfig getConfig() {
		return this.params;
	}

	@Override
	public final PacketFactory getTranscript()
			throws InvalidatedResultException {
		// Transcript, session id and record layer are refused after reset(); getConfig() still
		// answers.
		if (!this.open) {
			throw new InvalidatedResultException();
		}
		return transcript;
	}

	@Override
	public final boolean isComplete() {
		return this.open;
	}

	@Override
	public final void reset() {
		this.open = false;
		// Only the processor reference is released; sessionId, params and transcript are final and
		// remain held, though getConfig is the only getter still answering.
		this.crypto = null;
	}

	@Override
	public final SessionId getSessionId()
			throws InvalidatedResultException {
		if (!this.open) {
			throw new InvalidatedResultException();
		}
		return this.sessionId;
	}

	@Override
	public final FrameProcessorInterface getRecordLayer()
			throws InvalidatedResultException {
		if (!this.open) {
			throw new InvalidatedResultException();
		}
		return this.crypto;
	}

}
