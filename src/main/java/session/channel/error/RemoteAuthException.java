/*
 * ShsException raised when the peer answers with the REMOTE_AUTH_FAILED error code.
 */
package session.channel.error;

public final class RemoteAuthException extends ShsException {

    public RemoteAuthException( String message , Throwable cause , int shsStep ) {
        super( message , cause , shsStep );
    }

}
