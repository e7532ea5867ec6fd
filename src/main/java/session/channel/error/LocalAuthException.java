/*
 * ShsException that runHandshake raises when a HandshakeFailureException ends the exchange.
 */
package session.channel.error;

public final class LocalAuthException extends ShsException {

    public LocalAuthException( String message , Throwable cause , int shsStep ) {
        super( message , cause , shsStep );
    }

}
