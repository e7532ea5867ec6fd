package app.tls.handshake.impl;

import app.protocol.CipherSuite;
import app.protocol.ProtocolConfig;
import app.tzdata.bytes.Block;
import core.reflect.ReflectiveValue;

/**
 * Default implementation of handshake parameters.
 */
public final class HandshakeParametersImpl extends ReflectiveValue
		implements ProtocolConfig {

	protected final CipherSuite peerId;
	protected final Block encryptionKey;
	protected final Block macKey;

	/**
	 * Creates parameters for the specified suite with empty keys.
	 *
	 * @param peerId suite of this set
	 * @throws IllegalArgumentException if the specified argument is 'null'
	 */
	public HandshakeParametersImpl(final CipherSuite peerId) {
		// Both keys default to Block.EMPTY rather than null, so the getters never return null.
		this(peerId, Block.EMPTY, Block.EMPTY);
	}

	/**
	 * Creates new parameters.
	 *
	 * @param peerId suite of this set
	 * @param encryptionKey read key of this set
	 * @param macKey write key of this set
	 * @throws IllegalArgumentException if an argument is 'null'
	 */
	public HandshakeParametersImpl(final CipherSuite peerId,
			final Block encryptionKey, final Block macKey) {
		if (peerId == null) {
			throw new IllegalArgumentException("'null' argument");
		}  else if (encryptionKey == null) {
			throw new IllegalArgumentException("'null' argument");
		}  else if (macKey == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		// getReadKey() returns encryptionKey and getWriteKey() returns macKey, so argument order
		// decides which key is which.
		this.peerId = peerId;
		this.encryptionKey = encryptionKey;
		this.macKey = macKey;
	}

	@Override
	public final Block getReadKey() {
		return this.encryptionKey;
	}

	@Override
	public final Block getWriteKey() {
		return this.macKey;
	}

	@Override
	public final CipherSuite getSuite() {
		return this.peerId;
	}
}
