/*
 * Reports a bound and an actual length: (16, 20) gives "max: 16; got: 20".
 */
package session.error;

public final class LengthMismatchException extends SessionBaseException {
  public LengthMismatchException( int max, int got ) {
    super( "max: " + max + "; got: " + got );
  }
}
