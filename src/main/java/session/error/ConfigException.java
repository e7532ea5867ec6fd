/*
 * Session exception built from a cause, with or without its own message.
 */
package session.error;

public final class ConfigException extends SessionBaseException {

  public ConfigException( String message, Throwable cause ) {
    super( message, cause );
  }

  public ConfigException( Throwable cause ) {
    super( cause );
  }
}
