package app.protocol;

import app.frame.processing.ConnectionConfig;
import app.response.HandshakeResponse;
import app.session2.SessionFactory;

/**
 * A protocol version: its frame configuration, the response side of a connection and the
 * sessions that run over it.
 */
public interface Protocol {
  ConnectionConfig createHello();

  HandshakeResponse accept(ConnectionConfig hello);

  SessionFactory createPayloadCodec(ConnectionConfig hello);
}
