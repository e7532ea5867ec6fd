package app.response;

import app.session2.Session;

/**
 * Opens the response channel of a session.
 */
public interface HandshakeResponse {
  ResponseChannel openChannel(Session session);
}
