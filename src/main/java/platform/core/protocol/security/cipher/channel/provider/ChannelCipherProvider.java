package platform.core.protocol.security.cipher.channel.provider;

import app.ble.Adapter;
import platform.core.protocol.security.cipher.channel.provider.connection.CipherConnection;

/**
 * Opens the connection of a secure channel.
 */
public interface ChannelCipherProvider {
  CipherConnection createConnection(Adapter connector);
}
