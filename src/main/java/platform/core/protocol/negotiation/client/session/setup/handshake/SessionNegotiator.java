package platform.core.protocol.negotiation.client.session.setup.handshake;

import platform.core.protocol.security.cipher.SessionCipher;
import platform.core.protocol.security.cipher.channel.provider.connection.CipherConnection;

/**
 * Sets up a secure channel's session; the lock sessions run through the session handshake
 * instead, so there is nothing to negotiate here.
 */
public final class SessionNegotiator {
  public void negotiate(SessionCipher cipher, CipherConnection connection) {
    if (cipher == null || connection == null) {
      throw new IllegalArgumentException("'null' argument");
    }
  }
}
