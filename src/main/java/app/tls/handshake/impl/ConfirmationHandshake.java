/*
 * Runs the inherited step sequence, but passes every outgoing message through the ProtocolCipher's
 * encrypt and every incoming one through its decrypt. There is no opening message. Step 0 accepts
 * only empty input and answers with the first MAC. Step 1 decrypts and loads the peer's blocks and
 * answers with the second MAC. Step 2 decrypts and checks the first response, then sends the final
 * MAC, and step 3 checks the second response. The collected blocks then go to the cipher's setKeys
 * to fill the session key store.
 */
package app.tls.handshake.impl;

import app.codec.error.CodecException;
import app.frame.padding.PaddingSource;
import app.protocol.ProtocolCipher;
import app.protocol.ProtocolConfig;
import app.protocol.ProtocolHandler;
import app.protocol.CipherSuite;
import app.session.error.SessionException;
import app.tls.handshake.error.HandshakeFailureException;
import app.tls.handshake.error.HandshakeStepException;
import app.timing.Clock;
import app.tzdata.bytes.Block;
import app.crypto.keystore.KeyStore;

public final class ConfirmationHandshake extends AbstractHandshaker implements ProtocolHandler {
	private final ProtocolCipher sas;
	
	public ConfirmationHandshake(ProtocolCipher sas, Clock clock) {
		// The block length given to the base class is the cipher's key length, which for
		// AesKeyDeriver is half its keySize, so it matches the share-block length that setKeys
		// checks.
		super(sas.getKeyLength(), clock);

		this.sas = sas;
	}
	
	@Override
	public final CipherSuite getCipherSuite() {
		return this.sas.getSuite();
	}
	
	private Block decryptPair(Block d_) throws HandshakeFailureException {
		if (null == d_)
			throw new HandshakeFailureException("got null shs data");
		try {
			return this.sas.decrypt(d_);
		} catch (CodecException e) {
			throw new HandshakeFailureException("failed to decode - step: " + this.step, e);
		}
	}
	
	private Block encodeStep(Block d_) throws HandshakeFailureException {
		if (null == d_)
			throw new HandshakeFailureException("got null shs data");
		try {
			return this.sas.encrypt(d_);
		} catch (CodecException e) {
			// Encoding produces the outgoing data, so the message reports the step number after
			// the current one.
			throw new HandshakeFailureException("failed to encode - step: " + (this.step + 1), e);
		}
	}
	
	@Override
	protected final Block computeInitialData() {
		// This handshake sends nothing before step 0.
		return null;
	}
	
	@Override
	protected final Block computeStep0(Block d_) throws HandshakeFailureException {
		// Null and empty input are both accepted here. Any other content fails the step.
		if (null != d_ && 0 != d_.length())
			throw new HandshakeFailureException("unexpected additional request data");
		return this.encodeStep(this.generateFirstMac());
	}
	
	@Override
	protected final Block computeStep1(Block d_) throws HandshakeFailureException {
		final Block blocs = this.decryptPair(d_);
		this.loadPeerBlocks(blocs);
		return this.encodeStep(this.generateSecondMac());
	}
	
	@Override
	protected final Block computeStep2(Block d_) throws HandshakeFailureException {
		final Block blocs = this.decryptPair(d_);
		this.verifyFirstResponse(blocs);
		final Block rs = this.computeFinalMac();
		return this.encodeStep(rs);
	}
	
	@Override
	protected final void processStep3(Block d_) throws HandshakeFailureException {
		final Block blocs = this.decryptPair(d_);
		this.verifySecondResponse(blocs);
	}
	
	@Override
	protected final PaddingSource createBlockSource() {
		return this.sas.getDigest();
	}
	
	@Override
	protected final void processHandshakeData(KeyStore keys) throws HandshakeStepException {
		try {
			// The inherited blocks must include blocks 0 and 2 of the cipher's key length. A
			// SessionException from setKeys becomes a HandshakeStepException.
			this.sas.setKeys(this.blocks, keys);
		} catch (SessionException e) {
			throw new HandshakeStepException(e);
		}
	}
	
	@Override
	protected final ProtocolConfig createHandshakeParameters() {
		// The returned start time is not used here.
		this.getStartTime();
		return new HandshakeParametersImpl(this.sas.getSuite());
	}
}
