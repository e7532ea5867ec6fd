/*
 * Immutable SessionComponents whose constructor rejects a null channel, params or config with
 * IllegalArgumentException. Each accessor therefore returns the non-null instance fixed at
 * construction.
 */
package session.config.impl;

import app.response.ResponseChannel;
import session.config.SessionComponents;
import session.config.SessionConfig;
import session.config.SessionParams;

public final class SessionComponentsImpl implements SessionComponents {

  protected final SessionParams params;
  protected final SessionConfig config;
  protected final ResponseChannel channel;

  /**
   * The arguments come in the order channel, params, config; DefaultSessionManager passes a clone
   * of its config here.
   */
  public SessionComponentsImpl(ResponseChannel channel, SessionParams params, SessionConfig config  ) {
    if( channel == null ) {
      throw new IllegalArgumentException( "'null' argument" );
    }
    if( params == null ) {
      throw new IllegalArgumentException( "'null' argument" );
    }
    if( config == null ) {
      throw new IllegalArgumentException( "'null' argument" );
    }
    this.params = params;
    this.config = config;
    this.channel = channel;
  }

  @Override
  public final ResponseChannel channel() { return channel; }

  @Override
  public final SessionParams params() {
    return this.params;
  }

  @Override
  public final SessionConfig config() {
    return this.config;
  }
}
