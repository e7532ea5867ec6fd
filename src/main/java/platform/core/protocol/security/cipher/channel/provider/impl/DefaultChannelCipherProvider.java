/*
 * Hands out connections for a Bluetooth adapter. A null adapter is rejected; otherwise a new,
 * empty anonymous CipherConnection is returned that does not keep the adapter.
 */
package platform.core.protocol.security.cipher.channel.provider.impl;

import app.ble.Adapter;
import platform.core.protocol.security.cipher.channel.provider.ChannelCipherProvider;
import platform.core.protocol.security.cipher.channel.provider.connection.CipherConnection;

/**
 * Connections over the Bluetooth adapter.
 */
public final class DefaultChannelCipherProvider implements ChannelCipherProvider {
  @Override
  public final CipherConnection createConnection(final Adapter connector) {
    if (connector == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    return new CipherConnection() {
    };
  }
}
