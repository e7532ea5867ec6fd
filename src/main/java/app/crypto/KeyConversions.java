package app.crypto;

import app.tzdata.bytes.Block;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * Raw X||Y P-224 public keys and the ECDH agreement of the SAS handshake.
 */
public final class KeyConversions {
  private KeyConversions() {
  }

  public static Block encode(PublicKey key) {
    return Block.wrap(EcKeys.encodePublicKey(key));
  }

  public static PublicKey decode(Block raw) {
    try {
      return EcKeys.decodePublicKey(raw.toArray());
    } catch (GeneralSecurityException e) {
      throw new IllegalArgumentException("invalid public key", e);
    }
  }

  /**
   * The shared secret: the x coordinate of the agreed point.
   */
  public static byte[] agree(PublicKey peer, PrivateKey own) {
    try {
      final javax.crypto.KeyAgreement agreement = javax.crypto.KeyAgreement.getInstance("ECDH");
      agreement.init(own);
      agreement.doPhase(peer, true);
      return agreement.generateSecret();
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException("key agreement failed", e);
    }
  }
}
