/*
 * Creates a fresh ConfirmationHandshake on each getHandler call. It wires the key agreement's
 * padding source, its key length and a cipher provider built over the local key store into an
 * AesKeyDeriver. The same local store also supplies the keys that the deriver re-encrypts.
 */
package app.tls.handshake.impl;

import app.crypto.cipher.CipherProvider;
import app.crypto.keystore.KeyStore;
import app.frame.padding.PaddingSource;
import app.protocol.ProtocolEngine;
import app.protocol.ProtocolHandler;
import app.protocol.CipherSuite;
import app.protocol.KeyAgreement;
import app.session.error.KeyLookupException;
import app.session.error.SessionPreparationException;
import app.timing.Clock;

public final class ConfirmationHandshakeFactory extends AbstractHandshakeFactory implements ProtocolEngine {
	protected final KeyStore localKeys;
	
	public ConfirmationHandshakeFactory(CipherSuite peerId, KeyAgreement keyAgreement, KeyStore localKeys, Clock clock) {
		super(peerId, keyAgreement, clock);
		
		if (null == localKeys)
			throw new IllegalArgumentException("'null' argument");
		
		// The same store both builds the cipher provider and supplies the keys read by
		// AesKeyDeriver.setKeys.
		this.localKeys = localKeys;
	}
	
	@Override
	public final ProtocolHandler getHandler()	throws SessionPreparationException, KeyLookupException {
		final PaddingSource paddingSource = this.keyAgreement.getPaddingSource();
		final CipherProvider cipherProvider = this.keyAgreement.createCipherProvider(this.localKeys);
		// The constructor rejects a key length that is zero, negative or odd with
		// IllegalArgumentException.
		final AesKeyDeriver keyDeriver = new AesKeyDeriver(this.peerId,
															this.keyAgreement.getKeyLength(),
															paddingSource,
															cipherProvider,
															this.localKeys);
		return new ConfirmationHandshake(keyDeriver, this.clock);
	}
}
