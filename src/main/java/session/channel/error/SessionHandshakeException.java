/*
 * Signals an unusable session; SessionImpl throws the no-argument form when its cipher session is
 * incomplete.
 */
package session.channel.error;

public class SessionHandshakeException extends HandshakeException {

    public SessionHandshakeException() {
    }


    public SessionHandshakeException( String message ) {
        super( message );
    }


    public SessionHandshakeException( Throwable cause ) {
        super( cause );
    }

}
