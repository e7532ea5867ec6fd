package app.response;

import app.frame.codec.Codec;
import app.session2.Session;
import app.timing.Clock;
import net.valsarex.channel.SessionContext;

/**
 * What a connection of one session works with: the session, the frame codec and the clock.
 */
public interface ResponseChannel extends SessionContext {
  Session getEnvironment();

  Clock getClock();

  Codec codec();
}
