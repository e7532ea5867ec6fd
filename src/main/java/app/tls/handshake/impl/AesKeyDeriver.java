/*
 * Wraps a cipher provider for handshake messages and, once the handshake has produced its share
 * blocks, turns the two stored symmetric keys into session keys for a target key store. The
 * constructor checks its arguments and splits an even keySize into halves; each share block must
 * be exactly one half long. encrypt and decrypt pass straight to the cipher provider. setKeys
 * needs at least three share blocks, builds a full-size key from blocks 0 and 2, and writes the
 * encrypted payload and signature keys into the target.
 */
package app.tls.handshake.impl;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.codec.buffer.DataWriter;
import app.codec.buffer.impl.ByteArrayWriter;
import app.codec.error.CodecException;
import app.crypto.cipher.CipherProvider;
import app.crypto.keystore.KeyStore;
import app.crypto.keystore.KeyUsage;
import app.frame.padding.PaddingSource;
import app.protocol.ProtocolCipher;
import app.protocol.CipherSuite;
import app.session.error.SessionException;
import app.tzdata.bytes.Block;

public final class AesKeyDeriver implements ProtocolCipher {
	protected final CipherSuite context;
	protected final CipherProvider cipherProvider;
	protected final KeyStore keyStore;
	protected final PaddingSource keyFormat;
	/**
	 * halfKeySize is keySize / 2, e.g. keySize 32 gives 16. It is the length each share block must
	 * have and the value getKeyLength reports.
	 */
	protected final int keySize, halfKeySize;
	
	public AesKeyDeriver(CipherSuite context, int keySize, PaddingSource keyFormat, CipherProvider cipherProvider, KeyStore keyStore) {
		if (null == context)
			throw new IllegalArgumentException("'null' argument");
		if (keySize <= 0)
			throw new IllegalArgumentException("argument out of range (>0)");
		if (null == keyFormat)
			throw new IllegalArgumentException("'null' argument");
		if (null == cipherProvider)
			throw new IllegalArgumentException("'null' argument");
		if (null == keyStore)
			throw new IllegalArgumentException("'null' argument");
	
		this.context = context;
		this.cipherProvider = cipherProvider;
		this.keyStore = keyStore;
		this.keyFormat = keyFormat;
		this.keySize = keySize;
		this.halfKeySize = this.keySize / 2;
		// Integer division drops the remainder, so an odd size such as 33 gives halfKeySize 16 and
		// 2 * 16 = 32, which is not 33, and the size is rejected.
		if (this.keySize != (2 * this.halfKeySize))
			throw new IllegalArgumentException("invalid (odd) key size: " + keySize);
	}
	
	/**
	 * The index counts from zero, so index 2 needs at least three blocks. A null block is reported
	 * as well as one whose length is not halfKeySize.
	 */
	private void checkShareData(Block[] blocks, int index) throws SessionException {
		final int requiredBlocks = index + 1;
		if (blocks.length < requiredBlocks)
			throw new SessionException("incomplete shData - exp: " + requiredBlocks + "; got: " + blocks.length);
		final Block block = blocks[index];
		if (null == block || block.length() != this.halfKeySize)
			throw new SessionException("invalid shData block: " + index + " - " + block);
	}

	@Override
	public final Block encrypt(Block d_) throws CodecException {
		return Block.of(this.cipherProvider.encode(d_));
	}
	
	@Override
	public final Block decrypt(Block d_) throws CodecException {
		return Block.of(this.cipherProvider.fromBuffer(d_));
	}
	
	@Override
	public final int getKeyLength() {
		return this.halfKeySize;
	}
	
	@Override
	public final CipherSuite getSuite() {
		return this.context;
	}

	@Override
	public final PaddingSource getDigest() {
		return this.keyFormat;
	}
	
	@Override
	public final void setKeys(Block[] shares, KeyStore target) throws SessionException {
		if (null == shares)
			throw new IllegalArgumentException("'null' argument");
		if (null == target)
			throw new IllegalArgumentException("'null' argument");
	
		this.checkShareData(shares, 0);
		// Only blocks 0 and 2 are checked, because only those two are read below.
		this.checkShareData(shares, 2);
		
		final Key key = this.keyStore.getKey(KeyUsage.SYMMETRIC_PAYLOAD);
		final byte[] payloadBytes = key.getEncoded();
		final byte[] signatureBytes = this.keyStore.getKey(KeyUsage.SYMMETRIC_SIGNATURE).getEncoded();
		
		final Cipher cipher = this.cipherProvider.getCipher();
		final AlgorithmParameters parameters = this.cipherProvider.getParameters();
		
		// the stored keys are encrypted under a key built from share blocks 0 and 2
		final DataWriter writer = new ByteArrayWriter(this.keySize);
		writer.writeBuffer(shares[0]);
		writer.writeBuffer(shares[2]);
		// Two half-size blocks fill exactly keySize bytes, e.g. 16 + 16 = 32.
		final byte[] keyBytes = writer.toBytes();
		// The new key takes the algorithm name of the stored payload key.
		final SecretKeySpec cipherKey = new SecretKeySpec(keyBytes, key.getAlgorithm());
		
		try {
			// Both keys are encrypted with the same cipherKey and parameters.
			cipher.init(Cipher.ENCRYPT_MODE, cipherKey, parameters);
			final byte[] encryptedPayload = cipher.doFinal(payloadBytes);
			final SecretKeySpec payloadKey = new SecretKeySpec(encryptedPayload, key.getAlgorithm());
			// If the signature step below fails, the payload key has already been put into the
			// target.
			target.putKey(KeyUsage.SYMMETRIC_PAYLOAD, payloadKey);
		} catch (GeneralSecurityException e) {
			throw new SessionException("failed to init splk", e);
		}
		try {
			// The cipher is initialised again with the same key and parameters, so the signature
			// key is encrypted on its own and not as a continuation of the payload.
			cipher.init(Cipher.ENCRYPT_MODE, cipherKey, parameters);
			final byte[] encryptedSignature = cipher.doFinal(signatureBytes);
			final SecretKeySpec signatureKey = new SecretKeySpec(encryptedSignature, key.getAlgorithm());
			target.putKey(KeyUsage.SYMMETRIC_SIGNATURE, signatureKey);
		} catch (GeneralSecurityException e) {
			throw new SessionException("failed to init ssk", e);
		}
	}
}
