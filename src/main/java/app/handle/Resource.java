package app.handle;

import d.c.c.a.a.error.ErrorCodeException;
import session.error.SessionException;
import app.transport.error.TransportRuntimeException;

/*
 Remote resource access handle.
 */
public interface Resource extends Handle {
  /**
   * Reset internal state to initial one.
   * @throws ErrorCodeException on device error.
   * @throws SessionException in case of failure.
   */
  void reset() throws ErrorCodeException, SessionException, TransportRuntimeException;

  /**
   * Release underlying handle resources.
   */
  void close();
}
