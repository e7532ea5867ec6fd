/*
 * Runs a handshake that first swaps public keys and 8-byte nonces in the clear, then continues
 * with the same MAC steps encrypted by an AesKeyDeriver built mid-handshake. The initiator sends
 * its key and nonce. The responder reads them in step 0, derives keys through KeyExchange, and
 * replies with its encrypted first MAC plus its own key and nonce. The initiator reads that reply
 * in step 1, derives the same keys, and carries on with steps 2 and 3. sasCalculator stays null
 * until one of those two steps builds it, and close clears all handshake state.
 */
package app.tls.handshake.impl;

import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.buffer.impl.ByteArrayWriter;
import app.codec.buffer.impl.ByteSourceBuffer;
import app.codec.error.CodecException;
import app.crypto.cipher.CipherProvider;
import app.crypto.keystore.KeyStore;
import app.crypto.keystore.memory.MemoryKeyStore;
import app.frame.padding.PaddingSource;
import app.protocol.ProtocolCipher;
import app.protocol.ProtocolConfig;
import app.protocol.ProtocolHandler;
import app.protocol.ProtocolParameters;
import app.protocol.CipherSuite;
import app.protocol.KeyAgreement;
import app.session.error.SessionException;
import app.tls.handshake.error.HandshakeFailureException;
import app.tls.handshake.error.HandshakeStepException;
import app.timing.Clock;
import app.tzdata.bytes.Block;
import app.tzdata.bytes.ByteSequenceView;

public final class SasHandshake extends AbstractHandshaker implements ProtocolHandler {
	protected final ProtocolParameters keyExchange;
	protected final KeyAgreement shsProvider;
	
	/**
	 * Null until initSasCalculator runs in step 0 or 1. The encrypt and decrypt helpers refuse to
	 * work before then.
	 */
	private ProtocolCipher sasCalculator = null;
	private Block localNonce = null, remotePublicKey = null, remoteNonce = null;
	
	public SasHandshake(ProtocolParameters keyExchange, KeyAgreement shsProvider, Clock clock) {
		// The static helper checks the provider before the super constructor call, since no
		// statement may come before that call.
		super(halfKeyLength(shsProvider), clock);
		this.keyExchange = keyExchange;
		this.shsProvider = shsProvider;
	}
	
	// checks the provider before its key length is handed to the super constructor
	private static int halfKeyLength(KeyAgreement shsProvider) {
		if (null == shsProvider)
			throw new IllegalArgumentException("'null' argument");
		return shsProvider.getKeyLength() / 2;
	}
	
	@Override
	public final CipherSuite getCipherSuite() {
		return this.keyExchange.getSuite();
	}
	
	private void initSasCalculator(Block clientNonce, Block serverNonce)	throws HandshakeFailureException {
		try {
			final MemoryKeyStore keyStore = new MemoryKeyStore();
			// remoteNonce holds the peer's public-key bytes read in step 0 or 1, and it is passed
			// as the remote key. A new in-memory store receives the derived payload and signature
			// keys that the calculator then reads.
			this.keyExchange.initialize(keyStore, this.remoteNonce, clientNonce, serverNonce);
			final PaddingSource keyFormat = this.keyExchange.getDigest();
			// The full key length is passed on, and AesKeyDeriver halves it, which matches the
			// block length given to the base class.
			final int keyLength = this.shsProvider.getKeyLength();
			final CipherProvider cipherProvider = this.shsProvider.createCipherProvider(keyStore);
			
			this.sasCalculator = new AesKeyDeriver(this.keyExchange.getSuite(),
														keyLength,
														keyFormat,
														cipherProvider,
														keyStore);
		} catch (RuntimeException e) {
			throw new HandshakeFailureException("internal error", e);
		} catch (SessionException e) {
			throw new HandshakeFailureException("internal error", e);
		}
	}
	
	private Block decryptPair(Block d_) throws HandshakeFailureException {
		if (null == d_)
			throw new HandshakeFailureException("got null shs data");
		final ProtocolCipher calculator = this.sasCalculator;
		if (null == calculator)
			throw new IllegalStateException("sas not initialised yet");
		try {
			return calculator.decrypt(d_);
		} catch (CodecException e) {
			throw new HandshakeFailureException("failed to decode - step: " + this.step, e);
		}
	}
	
	private Block encodeShs(Block d_) throws HandshakeFailureException {
		if (null == d_)
			throw new HandshakeFailureException("got null shs data");
		final ProtocolCipher calculator = this.sasCalculator;
		if (null == calculator)
			throw new IllegalStateException("sas not initialised yet");
		try {
			return calculator.encrypt(d_);
		} catch (CodecException e) {
			throw new HandshakeFailureException("failed to decode - step: " + this.step, e);
		}
	}
	
	@Override
	protected final Block computeInitialData() {
		this.remotePublicKey = this.keyExchange.getMasterKey();
		// A fresh 8-byte nonce is drawn from the key exchange's padding source.
		this.localNonce = this.keyExchange.getDigest().generate(8);
		
		// The shared writer is reset first so a repeated call does not append to old data. The
		// message is the public key followed by the nonce, the order step 0 reads.
		this.mac.reset();
		this.mac.writeBuffer(this.remotePublicKey);
		this.mac.writeBuffer(this.localNonce);
		return mac.toByteString();
	}
	
	@Override
	protected final Block computeStep0(Block d_) throws HandshakeFailureException {
		final int keyLength = this.keyExchange.getKeyLength();
		// The request must be exactly the peer's key plus its 8-byte nonce, e.g. 56 + 8 = 64
		// bytes.
		if (null == d_ || d_.length() != (8 + keyLength))
			throw new HandshakeFailureException("incomplete request");
		
		final DataBuffer buffer = new ByteSourceBuffer(d_);
		this.remoteNonce = buffer.readByteString(keyLength);
		final Block nonce = buffer.readByteString(8);
		
		this.remotePublicKey = this.keyExchange.getMasterKey();
		this.localNonce = this.keyExchange.getDigest().generate(8);
		// The peer's nonce is passed as the client nonce and this side's as the server nonce. The
		// initiator in step 1 passes the same two nonces in the same order, so both sides derive
		// the same keys.
		this.initSasCalculator(nonce, this.localNonce);
		final ByteSequenceView encoded = this.encodeShs(this.generateFirstMac());
		
		// The reply is the encrypted first MAC, then this side's public key, then its nonce.
		final int total = encoded.length() + keyLength + 8;
		final DataWriter writer = new ByteArrayWriter(total);
		writer.writeBuffer(encoded);
		writer.writeBuffer(this.remotePublicKey);
		writer.writeBuffer(this.localNonce);
		return writer.toByteString();
	}
	
	@Override
	protected final Block computeStep1(Block d_) throws HandshakeFailureException {
		final int keyLength = this.keyExchange.getKeyLength(), blocksSize = 2 * this.blockSize;
		// The reply must be the two encrypted blocks, then the key, then the nonce, e.g. with a
		// 16-byte blockSize and a 56-byte key, 32 + 56 + 8 = 96 bytes.
		if (null == d_ || d_.length() != (blocksSize + keyLength + 8))
			throw new HandshakeFailureException("incomplete shs data");
		
		final DataBuffer buffer = new ByteSourceBuffer(d_);
		final Block peerBlocks = buffer.readByteString(blocksSize);
		this.remoteNonce = buffer.readByteString(keyLength);
		final Block nonce = buffer.readByteString(8);
		
		this.initSasCalculator(this.localNonce, nonce);
		this.loadPeerBlocks(this.decryptPair(peerBlocks));
		return this.encodeShs(this.generateSecondMac());
	}
	
	@Override
	protected final Block computeStep2(Block d_) throws HandshakeFailureException {
		// Unlike the other steps, null input here raises IllegalArgumentException rather than a
		// handshake failure.
		if (null == d_)
			throw new IllegalArgumentException("'null' argument");
		
		final Block blocs = this.decryptPair(d_);
		this.verifyFirstResponse(blocs);
		final Block rs = this.computeFinalMac();
		return this.encodeShs(rs);
	}
	
	@Override
	protected final void processStep3(Block d_) throws HandshakeFailureException {
		final Block blocs = this.decryptPair(d_);
		this.verifySecondResponse(blocs);
	}
	
	@Override
	protected final void processHandshakeData(KeyStore keys) throws HandshakeStepException {
		try {
			// If no calculator was built, the resulting runtime exception is reported as an
			// internal-error HandshakeStepException.
			this.sasCalculator.setKeys(this.blocks, keys);
		} catch (SessionException e) {
			throw new HandshakeStepException(e);
		} catch (RuntimeException e) {
			throw new HandshakeStepException("internal error", e);
		}
	}
	
	@Override
	protected final PaddingSource createBlockSource() {
		return this.keyExchange.getDigest();
	}
	
	@Override
	protected final ProtocolConfig createHandshakeParameters() {
		this.getStartTime();
		// The parameters carry this side's public key and the peer's key bytes kept in
		// remoteNonce.
		return new HandshakeParametersImpl(this.keyExchange.getSuite(), this.remotePublicKey, this.remoteNonce);
	}
	
	@Override
	public final void close() {
		// Handshake state is dropped before the base class closes.
		this.sasCalculator = null;
		this.localNonce = null;
		this.remotePublicKey = null;
		this.remoteNonce = null;
		super.close();
	}
}
