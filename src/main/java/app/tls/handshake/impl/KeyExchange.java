/*
 * Derives the two symmetric session keys from a key agreement. The constructor requires the
 * store's agreement private key and keeps the 56-byte encoding of its public key, which it exposes
 * as the master key and key length. initialize checks the peer's 56-byte key and the two 8-byte
 * nonces, then computes the shared secret. It turns the secret into a 16-byte key-derivation key
 * with a CMAC keyed by the joined nonces. A second CMAC, keyed by that key, then expands two
 * 16-byte keys, which it stores under the payload and signature usages.
 */
package app.tls.handshake.impl;

import java.security.GeneralSecurityException;
import java.security.PublicKey;

import javax.crypto.spec.SecretKeySpec;

import app.codec.Encoder;
import app.codec.buffer.DataWriter;
import app.codec.buffer.impl.ByteArrayWriter;
import app.codec.error.CodecException;
import app.crypto.cipher.MultiCipherProvider;
import crypto.modes.Cmac;
import app.crypto.keystore.KeyPairSpec;
import app.crypto.keystore.KeyStore;
import app.crypto.keystore.KeyUsage;
import app.frame.padding.PaddingSource;
import app.protocol.ProtocolParameters;
import app.protocol.CipherSuite;
import app.crypto.KeyConversions;
import app.session.error.KeyLookupException;
import app.session.error.SessionException;
import app.tzdata.Preconditions;
import app.tzdata.bytes.Block;
import app.tzdata.bytes.ByteArrays;

public final class KeyExchange implements ProtocolParameters {
	private final CipherSuite context;
	private final KeyStore keyStore;
	private final PaddingSource keyFormat;
	private final KeyPairSpec keyParams;
	/**
	 * Holds the encoding of the store's ASYMMETRIC_SHS_PUBLIC key. It is sent as this side's key
	 * and is always 56 bytes once the constructor returns.
	 */
	private final Block remotePublicKey;
	
	public KeyExchange(CipherSuite context, PaddingSource keyFormat, KeyStore keyStore, KeyPairSpec keyParams) throws KeyLookupException {
		if (null == context)
			throw new IllegalArgumentException("'null' argument");
		if (null == keyFormat)
			throw new IllegalArgumentException("'null' argument");
		if (null == keyStore)
			throw new IllegalArgumentException("'null' argument");
		if (null == keyParams)
			throw new IllegalArgumentException("'null' argument");
		
		this.context = context;
		this.keyStore = keyStore;
		this.keyFormat = keyFormat;
		this.keyParams = keyParams;
		
		// Only the presence of the private key is checked here; it is fetched later in initialize.
		if (!keyStore.isPrivateKey(KeyUsage.ASYMMETRIC_SHS_PRIVATE))
			throw new KeyLookupException("type: " + KeyUsage.ASYMMETRIC_SHS_PRIVATE);
		final PublicKey key = keyStore.getPublicKey(KeyUsage.ASYMMETRIC_SHS_PUBLIC);
		try {
			this.remotePublicKey = KeyConversions.encode(key);
		} catch (IllegalArgumentException e) {
			throw new KeyLookupException("invalid key: " + KeyUsage.ASYMMETRIC_SHS_PUBLIC, e);
		}
		
		// Because of this check, getKeyLength always returns 56.
		if (this.remotePublicKey.length() != 56)
			throw new IllegalArgumentException("invalid public key size: " + this.remotePublicKey.length());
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
	public final int getKeyLength() {
		return this.remotePublicKey.length();
	}
	
	@Override
	public final Block getMasterKey() {
		return this.remotePublicKey;
	}
	
	/**
	 * The key must be exactly 16 bytes. Runtime failures from the length check and security errors
	 * from Cmac.create are both reported as SessionException.
	 */
	private static MultiCipherProvider createCmac(byte[] key)	throws SessionException {
		try {
			Preconditions.checkByteArrayLength(key, 16);
			return Cmac.create(new SecretKeySpec(key, 0, key.length, "AES"));
		} catch (RuntimeException e) {
			throw new SessionException("failed to init cmac builder", e);
		} catch (GeneralSecurityException e) {
			throw new SessionException("failed to init cmac builder", e);
		}
	}
	
	private static byte[] calculateKdk(byte[] sharedSecret, Block clientNonce, Block serverNonce) throws SessionException {
		// Client nonce then server nonce, 8 + 8 bytes, gives the 16-byte key that createCmac
		// needs. Both sides must pass the nonces in the same order or their results differ.
		final Encoder encoder = createCmac(ByteArrays.concat(clientNonce.toArray(), serverNonce.toArray()));
		try {
			return (byte[]) encoder.encode(sharedSecret);
		} catch (CodecException e) {
			throw new SessionException("failed to calculate kdk", e);
		}
	}
	
	private byte[][] expandKeys(byte[] kdk) throws SessionException {
		final MultiCipherProvider cmac = createCmac(kdk);
		final byte[][] derivedKeys = new byte[2][];
		// The output length in bits-free units is twice the CMAC block size, e.g. a 16-byte block
		// gives 32, and it is written as a single byte below.
		final int length = 2 * cmac.getBlockSize();
		
		final DataWriter writer = new ByteArrayWriter();
		// The two inputs are identical except for the final counter byte, 1 for the payload key
		// and 2 for the signature key.
		for (int i = 0; i < 2; i++) {
			// derivation input for key i, ending with the output length and the counter
			writer.reset();
			writer.writeBuffer(keyParams.getEncryptionKey());
			writer.writeUint8(0);
			writer.writeBuffer(keyParams.getAuthenticationKey());
			writer.writeUint8(length);
			writer.writeUint8(i + 1);
			final byte[] input = writer.toBytes();
			try {
				// Each derived key is one CMAC output; the lengths are checked against 16 in
				// initialize.
				derivedKeys[i] = cmac.encodeOne(Block.wrap(input));
			} catch (CodecException e) {
				throw new SessionException("failed to derive key: " + i, e);
			}
		}
		
		return derivedKeys;
	}

	@Override
	public final void initialize(KeyStore target, Block remoteKey, Block clientNonce, Block serverNonce)
																	throws SessionException {
		if (null == remoteKey)
			throw new IllegalArgumentException("'null' argument");
		// 56 bytes matches the length the constructor requires for this side's own public key.
		if (remoteKey.length() != 56)
			throw new IllegalArgumentException("invalid remote pk size: " + remoteKey.length());
		if (null == clientNonce)
			throw new IllegalArgumentException("'null' argument");
		if (clientNonce.length() != 8)
			throw new IllegalArgumentException("invalid rndC size: " + clientNonce.length());
		if (null == serverNonce)
			throw new IllegalArgumentException("'null' argument");
		if (serverNonce.length() != 8)
			throw new IllegalArgumentException("invalid rndS size: " + serverNonce.length());
		
		final byte[] sharedSecret;
		try {
			// Decodes the peer's key and combines it with the local agreement private key. Runtime
			// failures from either step are reported as SessionException.
			sharedSecret = KeyConversions.agree(KeyConversions.decode(remoteKey),
												keyStore.getPrivateKey(KeyUsage.ASYMMETRIC_SHS_PRIVATE));
		} catch (RuntimeException e) {
			throw new SessionException("failed to calculate shared secret", e);
		}
		final byte[] kdk = calculateKdk(sharedSecret, clientNonce, serverNonce);
		final byte[][] derivedKeys;
		try {
			derivedKeys = expandKeys(kdk);
		} catch (RuntimeException e) {
			throw new SessionException("failed to derive keys", e);
		}
		try {
			// The first expanded key becomes the payload key and the second the signature key.
			final byte[] payloadBytes = derivedKeys[0], signatureBytes = derivedKeys[1];
			
			final SecretKeySpec payloadSpec;
			try {
				Preconditions.checkByteArrayLength(payloadBytes, 16);
				payloadSpec = new SecretKeySpec(payloadBytes, 0, payloadBytes.length, "AES");
			} catch (IllegalArgumentException e) {
				throw new SessionException("unexpected pl key data", e);
			}
			final SecretKeySpec signatureSpec;
			try {
				Preconditions.checkByteArrayLength(signatureBytes, 16);
				signatureSpec = new SecretKeySpec(signatureBytes, 0, signatureBytes.length, "AES");
			} catch (IllegalArgumentException e) {
				throw new SessionException("unexpected sig key data", e);
			}
			// Both keys are validated before either is stored, so a bad length leaves the target
			// unchanged.
			target.putKey(KeyUsage.SYMMETRIC_PAYLOAD, payloadSpec);
			target.putKey(KeyUsage.SYMMETRIC_SIGNATURE, signatureSpec);
		} catch (RuntimeException e) {
			throw new SessionException("failed to init key provider", e);
		}
	}
}
