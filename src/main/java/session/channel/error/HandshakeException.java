/*
 * Base exception for handshake problems. It adds nothing to SessionBaseException and only forwards
 * each constructor's message and cause, so handshake errors are caught as session errors.
 */
package session.channel.error;

import session.error.SessionBaseException;

public class HandshakeException extends SessionBaseException {

    public HandshakeException() {
    }


    public HandshakeException( String message ) {
        super( message );
    }


    public HandshakeException( String message, Throwable cause ) {
        super( message, cause );
    }


    public HandshakeException( Throwable cause ) {
        super( cause );
    }

}
