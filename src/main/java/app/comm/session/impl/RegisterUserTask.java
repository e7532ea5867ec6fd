/*
 * Registers a user through the session's secure controller and returns nonce bytes. The
 * constructor checks the descriptor message up front, so execute can read its identifier, settings
 * and nonce without further checks. It asks for version THREE and does not require master mode.
 */
package app.comm.session.impl;

import app.channel.error.ConnectionException;
import app.channel.error.ErrorResponseException;
import app.channel.error.IoFailureException;
import app.channel.error.RequestException;
import app.channel.error.StatusException;
import app.comm.session.Session;
import app.message.Message;
import app.message.SmallCode;
import app.tlv.model2.Uint16;
import app.transport.error.ConfigurationException;
import app.wire.model.Uint8;
import protocol.tag.Label;

@SuppressWarnings( "WeakerAccess" )
final
class RegisterUserTask
    extends IoTask
{


    /**
     * Returned by requiredVersion; this task needs a higher value than the login task.
     */
    public static final Uint16 STATE = Uint16.THREE;


    private final Uint8 connection;

    private final Label deviceInfo;

    private final Message userDescriptor;



    RegisterUserTask( final Session session, final Uint8 c, final Label i, final Message u )
    {
        super( session );

        if( c == null )
            throw new IllegalArgumentException( "'null' argument" );

        if( i == null )
            throw new IllegalArgumentException( "'null' argument" );

        if( u == null )
            throw new IllegalArgumentException( "'null' argument" );

        // The descriptor must be of type CODE_1 and must carry both a nonce and settings, because
        // execute forwards all three.
        if( !SmallCode.CODE_1.equals( u.getIdentifier().getType() ) )
            throw new IllegalArgumentException( "invalid user type: " + u.getIdentifier() );

        if( !u.hasNonce() )
            throw new IllegalArgumentException( "description not set" );

        if( !u.hasSettings() )
            throw new IllegalArgumentException( "options not set" );

        this.deviceInfo = i;

        this.userDescriptor = u;

        this.connection = c;
    }



    @Override
    protected
    final Uint16 requiredVersion()
    {
        return STATE;
    }


    @Override
    protected
    final boolean requiresMasterMode()
    {
        return false;
    }



    @Override
    protected
    final
    Object execute()
        throws StatusException, ConnectionException, RequestException, IoFailureException, ErrorResponseException, ConfigurationException
    {
        // Sends the connection, device label, identifier, settings and nonce in a single call;
        // failures propagate as the declared channel exceptions.
        final Message response = this.session.getSecureController().registerUser( this.connection, this.deviceInfo, this.userDescriptor.getIdentifier(), this.userDescriptor.getSettings(), this.userDescriptor.getNonce() );

        // If the response carries a nonce, its data is returned; otherwise the descriptor's own
        // nonce data is returned.
        return ( response.hasNonce() ? response : this.userDescriptor ).getNonce().getData();
    }


}
