/*
 * Logs in on the session's controller with the given label and turns a failed login into a command
 * error chosen by the device status. Once login returns normally, the optional callback runs; any
 * exception it throws leaves execute unchanged. The task asks for version TWO and does not require
 * master mode.
 */
package app.comm.session.impl;

import app.channel.api.Controller;
import app.channel.error.ConnectionException;
import app.channel.error.ErrorResponseException;
import app.channel.error.IoFailureException;
import app.channel.error.RequestException;
import app.channel.error.StatusException;
import app.comm.session.Session;
import app.tlv.model2.Uint16;
import app.transport.error.ConfigurationException;
import protocol.tag.Label;
import sdk.model.CommandException;
import sdk.model.StatusCode;

/**
 * Runs on the session's I/O path and logs in with the given password label, then notifies an
 * optional listener.
 */
@SuppressWarnings( "WeakerAccess" )
final
class AuthenticateTask
    extends IoTask
{


    /**
     * Returned by requiredVersion and exposed so other code can read the version this task needs.
     */
    public static final Uint16 STATE = Uint16.TWO;


    private final Label request;

    private final Callback callback;



    /**
     * The label is required, but the callback may be null, in which case a successful login simply
     * completes with no notification.
     */
    AuthenticateTask( final Session session, final Label r, final Callback c )
    {
        super( session );

        if( r == null )
            throw new IllegalArgumentException( "'null' argument" );

        this.request = r;

        this.callback = c;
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
        throws CommandException, StatusException, ConnectionException, RequestException, IoFailureException, ErrorResponseException, ConfigurationException
    {
        // Delegates to authenticate, so the task's result is always null.
        return this.authenticate();
    }



    private
    Void authenticate()
        throws CommandException, StatusException, ConnectionException, RequestException, IoFailureException, ErrorResponseException, ConfigurationException
    {
        // log in
        final Controller controller = this.session.getController();

        try
        {
            // Only StatusException is translated here; any other exception from login passes
            // through unchanged and the callback is skipped.
            controller.login( this.request );
        }
        catch( final StatusException ex )
        {
            // map the device status code to a command error
            if( null == ex.getStatus() )
                throw new CommandException( StatusCode.CMD_EC_PASSWORD_AUTHENTICATION, ex.getMessage(), ex );

            // A missing status falls through to the generic password error above; otherwise the
            // numeric value picks the code, for example 105 gives CMD_EC_LOGIN_REFUSED.
            final int code = ex.getStatus().getValue();

            if( 71 == code )
                throw new CommandException( StatusCode.CMD_EC_SYSTEM_BLOCKED, ex.getMessage(), ex );

            if( 105 == code )
                throw new CommandException( StatusCode.CMD_EC_LOGIN_REFUSED, ex.getMessage(), ex );

            // Any status value other than 71 or 105 ends up as the same password error as the
            // no-status case.
            throw new CommandException( StatusCode.CMD_EC_PASSWORD_AUTHENTICATION, ex.getMessage(), ex );
        }
        // notify listener
        final Callback listener = this.callback;

        // Reached only after login succeeded, so the listener is never called for a failed
        // attempt.
        if( null != listener )
        {
            listener.onAuthenticated();
        }

        return null;
    }



    /**
     * Notified after a successful login; its checked exceptions propagate out of execute.
     */
    @FunctionalInterface
    interface Callback
    {


        void onAuthenticated()
            throws StatusException, ConnectionException, RequestException, IoFailureException, ErrorResponseException, ConfigurationException;


    }


}
