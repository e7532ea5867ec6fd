package app.protocol;

import app.crypto.cipher.CipherProvider;
import app.crypto.keystore.KeyStore;
import app.frame.PacketFactory;
import app.frame.padding.PaddingSource;
import app.frame.processing.FrameProcessorInterface;
import app.session.error.KeyLookupException;
import app.session.error.SessionPreparationException;

/**
 * The cipher, MAC, padding and packet factory of a session, built from its key store.
 */
public interface KeyAgreement {
  FrameProcessorInterface createFrameProcessor(KeyStore keys)
      throws KeyLookupException, SessionPreparationException;

  PacketFactory createPacketFactory();

  KeyAgreementParams getParams();

  PaddingSource getPaddingSource();

  CipherProvider createCipherProvider(KeyStore keys)
      throws KeyLookupException, SessionPreparationException;

  int getKeyLength();
}
