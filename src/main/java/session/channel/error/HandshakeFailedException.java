/*
 * Final handshake failure, thrown when finishing is rejected with AUTH_FAILED and on counter
 * overflow in SessionImpl.
 */
package session.channel.error;

public final class HandshakeFailedException extends SessionHandshakeException {

    public HandshakeFailedException( String message ) {
        super( message );
    }


    public HandshakeFailedException( Throwable cause ) {
        super( cause );
    }

}
