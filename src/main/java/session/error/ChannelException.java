/*
 * Session exception carrying a message, optionally with a cause; it adds no state.
 */
package session.error;

public final class ChannelException extends SessionBaseException {

  public ChannelException( String message ) {
    super( message );
  }


  public ChannelException( String message, Throwable cause ) {
    super( message, cause );
  }
}
