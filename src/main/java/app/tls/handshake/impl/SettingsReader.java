/*
 * Supplies the session crypto for one ConnectionConfig: AES in CBC mode without padding and with a
 * zero IV for bodies, CMAC for signatures, and a packet factory that pads to 16-byte blocks.
 * createFrameProcessor joins a frame layout around the cipher with a padded MAC scheme, both sized
 * to BLOCK_SIZE. One SecureRandomPaddingSource is shared by the MAC scheme, the packet factory and
 * getPaddingSource. The object is also its own KeyAgreementParams.
 */
package app.tls.handshake.impl;

import app.crypto.AesUtils;
import app.crypto.cipher.CipherProvider;
import app.crypto.keystore.KeyStore;
import app.crypto.keystore.KeyUsage;
import app.frame.PacketFactory;
import app.frame.crypto.PaddedMacScheme;
import app.frame.impl.PacketFactoryImpl;
import app.frame.padding.PaddingSource;
import app.frame.padding.impl.BlockPadding;
import app.frame.padding.impl.PaddedFrameFactory;
import app.frame.padding.impl.SecureRandomPaddingSource;
import app.frame.processing.ConnectionConfig;
import app.frame.processing.FrameProcessorInterface;
import app.protocol.KeyAgreement;
import app.protocol.KeyAgreementParams;
import app.session.error.KeyLookupException;
import app.session.error.SessionPreparationException;
import crypto.modes.Cmac;
import crypto.modes.SingleKeyCipher;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/**
 * The session settings: AES-CBC with a zero IV for bodies, AES-CMAC for signatures, 16-byte
 * blocks, 32-byte step payloads and random padding.
 */
public final class SettingsReader implements KeyAgreement, KeyAgreementParams {
  private static final int BLOCK_SIZE = 16;
  /**
   * Only reported through getKeyLength; the keys themselves come from the key store.
   */
  private static final int KEY_LENGTH = 32;

  private final ConnectionConfig config;
  private final PaddingSource paddingSource = new SecureRandomPaddingSource();

  public SettingsReader(ConnectionConfig config) {
    if (config == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    this.config = config;
  }

  @Override
  public final FrameProcessorInterface createFrameProcessor(KeyStore keys)
      throws KeyLookupException, SessionPreparationException {
    try {
      // Signing uses the SYMMETRIC_SIGNATURE key and, through createCipherProvider, bodies use the
      // SYMMETRIC_PAYLOAD key, so the store must hold both.
      final Cmac mac = Cmac.create(keys.getSecretKey(KeyUsage.SYMMETRIC_SIGNATURE));
      return config.createFrameProcessor(
          config.createFrameLayout(BLOCK_SIZE, createCipherProvider(keys)),
          new PaddedMacScheme(BLOCK_SIZE, mac, paddingSource));
    } catch (GeneralSecurityException e) {
      // Only GeneralSecurityException is wrapped here; KeyLookupException is not caught.
      throw new SessionPreparationException("failed to create the MAC", e);
    }
  }

  @Override
  public final PacketFactory createPacketFactory() {
    return new PacketFactoryImpl(
        new PaddedFrameFactory(paddingSource, new BlockPadding(BLOCK_SIZE, paddingSource)),
        config.createErrorCodeCodec());
  }

  @Override
  public final KeyAgreementParams getParams() {
    return this;
  }

  @Override
  public final PaddingSource getPaddingSource() {
    return paddingSource;
  }

  @Override
  public final CipherProvider createCipherProvider(KeyStore keys)
      throws KeyLookupException, SessionPreparationException {
    try {
      // With NoPadding, the cipher accepts only input whose length is a multiple of the 16-byte
      // AES block.
      return new SingleKeyCipher(Cipher.getInstance("AES/CBC/NoPadding"),
          keys.getSecretKey(KeyUsage.SYMMETRIC_PAYLOAD), AesUtils.zeroIvParameters());
    } catch (GeneralSecurityException e) {
      throw new SessionPreparationException("failed to create the cipher", e);
    }
  }

  @Override
  public final int getKeyLength() {
    return KEY_LENGTH;
  }
}
