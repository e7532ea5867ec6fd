package app.handle;

import app.handle.value.Value;
import d.c.c.a.a.error.UnsupportedException;
import session.error.ProtocolException;
import app.transport.error.ConfigurationException;

/*
 Remote resource handle.
 */
public interface Handle {
  /**
   * Check if underlying handle resource is open.
   * @return Handle status.
   */
  boolean isOpen();

  /**
   * Get information block that represents object's resource.
   * @return Resource information block.
   * @throws UnsupportedException on device error.
   * @throws ProtocolException on internal error.
   */
  Value value() throws UnsupportedException, ProtocolException, ConfigurationException;

  /**
   * Remove underlying handle value.
   * @return Detached handle service.
   */
  Handle detach();

  /**
   * Get detailed handle value information.
   * @return Resource information block.
   * @throws UnsupportedException on device error.
   * @throws ProtocolException on internal error.
   */
  Value snapshot() throws UnsupportedException, ProtocolException, ConfigurationException;
}
