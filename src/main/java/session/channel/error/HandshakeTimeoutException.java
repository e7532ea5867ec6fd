/*
 * ShsException that runHandshake raises when a SessionClosedException interrupts the exchange.
 */
package session.channel.error;

public final class HandshakeTimeoutException extends ShsException {

    public HandshakeTimeoutException( String message , Throwable cause , int shsStep ) {
        super( message , cause , shsStep );
    }

}
