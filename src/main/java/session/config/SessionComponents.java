/*
 * Bundles the response channel, parameters and configuration that one session uses.
 */
package session.config;

import app.response.ResponseChannel;

public interface SessionComponents {
  ResponseChannel channel();
  SessionParams params();
  SessionConfig config();
}
