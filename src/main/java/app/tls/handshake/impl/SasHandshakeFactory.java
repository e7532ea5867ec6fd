/*
 * Builds a fresh SasHandshake on each getHandler call. Each handshake gets its own KeyExchange
 * over the local key store and key policy, which throws KeyLookupException if the store lacks the
 * agreement private key or holds a public key that cannot be encoded.
 */
package app.tls.handshake.impl;

import app.crypto.keystore.KeyPairSpec;
import app.crypto.keystore.KeyStore;
import app.frame.padding.PaddingSource;
import app.protocol.ProtocolEngine;
import app.protocol.ProtocolHandler;
import app.protocol.CipherSuite;
import app.protocol.KeyAgreement;
import app.session.error.KeyLookupException;
import app.timing.Clock;

public final class SasHandshakeFactory extends AbstractHandshakeFactory implements ProtocolEngine {
	private final KeyStore localKeys;
	private final KeyPairSpec keyPolicy;
	
	public SasHandshakeFactory(CipherSuite peerId,
								KeyAgreement keyAgreement,
								KeyStore localKeys,
								KeyPairSpec keyPolicy,
								Clock clock) {
		super(peerId, keyAgreement, clock);
		if (null == localKeys)
			throw new IllegalArgumentException("'null' argument");
		if (null == keyPolicy)
			throw new IllegalArgumentException("'null' argument");
		
		this.localKeys = localKeys;
		this.keyPolicy = keyPolicy;
	}
	
	@Override
	public final ProtocolHandler getHandler() throws KeyLookupException {
		final PaddingSource paddingSource = this.keyAgreement.getPaddingSource();
		final KeyExchange keyExchange = new KeyExchange(this.peerId, paddingSource, this.localKeys, this.keyPolicy);
		// The key agreement is passed on too, since the handshake uses it to size its blocks and
		// to build the cipher provider once keys are derived.
		return new SasHandshake(keyExchange, this.keyAgreement, this.clock);
	}
}
