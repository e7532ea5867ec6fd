/*
 * Handshake exception whose message always ends with the SHS step at which it was raised.
 */
package session.channel.error;

public class ShsException extends HandshakeException {

    /**
     * Adds the " - " separator only for a non-null message: ("timeout", 3) gives "timeout - SHS:
     * 3", and (null, 0) gives "SHS: 0".
     */
    static private String messageFor( String message , int shsStep ) {

        StringBuilder sb = new StringBuilder();

        if( message != null ) {
            sb.append( message );
            sb.append( " - " );
        }

        sb.append( "SHS: " );
        sb.append( shsStep );

        return sb.toString();

    }


    public ShsException( String message , Throwable cause , int shsStep ) {
        super( messageFor( message , shsStep ) , cause );
    }

}
