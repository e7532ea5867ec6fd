/*
 * Opens secure sessions by running a handshake over a managed connection, and finishes them with a
 * terminating exchange. openSession builds a protocol engine and handler from the connection's
 * response channel. runHandshake then trades messages between the handshake session and the
 * handler until the handler closes. The handler's context is then turned into a cipher state
 * wrapped in a SessionImpl. Handshake failures arrive as ShsException subtypes that carry the last
 * step reached, and setup failures before the exchange report step 0.
 */
package session.channel.impl;

import app.frame.ErrorCode;
import app.frame.ErrorCodes;
import app.frame.TaNumber;
import app.net.handshake.HandshakeFactory;
import app.net.handshake.HandshakeSession;
import app.protocol.ProtocolContext;
import app.protocol.ProtocolEngine;
import app.protocol.ProtocolFactory;
import app.protocol.ProtocolHandler;
import app.protocol.ProtocolState;
import app.session.error.ProtocolStateException;
import app.session.error.SessionException;
import app.protocol.CipherSuite;
import app.protocol.HandshakeMessage;
import app.tls.handshake.error.HandshakeFailureException;
import app.tls.handshake.error.HandshakeStepException;
import app.tls.handshake.error.InvalidatedResultException;
import link.connection.ManagedConnection;
import session.channel.SessionHandle;
import session.channel.SessionOpener;
import session.channel.error.HandshakeFailedException;
import session.channel.error.LocalAuthException;
import session.channel.error.RemoteAuthException;
import session.channel.error.SessionHandshakeException;
import session.channel.error.HandshakeTimeoutException;
import session.channel.error.ShsException;
import session.config.SessionComponents;
import session.error.ConfigException;
import session.error.EcException;
import session.error.IoSessionException;
import session.error.ProtocolException;
import session.error.SessionBaseException;
import session.error.SessionClosedException;
import app.response.ResponseChannel;

public final class SessionHandshaker implements SessionOpener {

  /**
   * Supplies the handshake sessions used for opening and the terminator handshakes used for
   * finishing; every call on this instance shares it.
   */
  private final HandshakeFactory channelFactory;

  public SessionHandshaker( HandshakeFactory channelFactory ) { this.channelFactory = channelFactory; }

  /**
   * Runs the handshake message exchange and returns the last SHS step;
   * failures are converted into ShsException subtypes
   */
  private static int runHandshake(
    final HandshakeSession handshake,
    final ProtocolHandler handler
  ) throws ShsException {
    if( handler == null ) {
      throw new IllegalArgumentException( "'null' argument" );
    }
    // Stays 0 if initiateHandshake itself throws; after that it follows the step of the latest
    // message in either direction, so each mapped exception shows how far the exchange got.
    int shsStep = 0;
    try {
      HandshakeMessage localHello = handshake.initiateHandshake( handler.getAlert() );
      shsStep = localHello.getStep();
      // Each pass hands the latest local message to the handler and answers its reply. For
      // example, with local hello at step 1, reply at step 2 and response at step 3, a failure in
      // the next handleMessage reports step 3.
      while( !handler.isClosed() ) {
        HandshakeMessage remoteHello = handler.handleMessage( localHello );
        // A null reply while the handler is still open ends the loop without success and leads to
        // the internal handling error below.
        if( remoteHello == null ) {
          break;
        } else {
          shsStep = remoteHello.getStep();
          final HandshakeMessage response = handshake.respondHandshake( remoteHello );
          localHello = response;
          shsStep = response.getStep();
        }
      } // while
      if( handler.isClosed() ) {
        return shsStep;
      }
      throw new ShsException( "internal shs handling error", null, shsStep );
    } catch( HandshakeFailureException authFailure ) {
      throw new LocalAuthException( "local session authentication failed ", authFailure, shsStep );
    } catch( SessionException cryptoError ) {
      throw new ShsException( "internal session crypto error", cryptoError, shsStep );
    } catch( SessionClosedException timeout ) {
      throw new HandshakeTimeoutException( "session initialization timeout", timeout, shsStep );
    } catch( EcException ec ) {
      // Only REMOTE_AUTH_FAILED becomes RemoteAuthException; any other error code is reported as a
      // generic ShsException.
      final ErrorCode ecc = ec.getErrorCode();
      throw ErrorCodes.REMOTE_AUTH_FAILED.equals( ecc ) ?
        new RemoteAuthException( "remote session authentication failed", ec, shsStep ) : new ShsException( "session initialization failed with remote EC", ec, shsStep );
    } catch( ShsException shsError ) {
      throw shsError;
    } catch( SessionBaseException ioError ) {
      throw new ShsException( "session initialization failed with i/o error", ioError, shsStep );
    } catch( RuntimeException internalError ) {
      throw new ShsException( "session initialization failed (internal error)", internalError, shsStep );
    } finally {
      // Closes the handler on every exit unless the exchange already closed it.
      if( !handler.isClosed() ) {
        handler.close();
      }
    }
  } // runHandshake

  /**
   * @throws ShsException if Handshake fails
   */
  private SessionHandle createSession( ManagedConnection port ) throws ShsException {
    if( port == null ) {
      throw new IllegalArgumentException( "'null' argument" );
    }
    // The same components that supply the response channel, and through it the protocol factory,
    // end up in the returned session.
    final SessionComponents
      components = port.getConfig();
    final ResponseChannel
      responderChannel = components.channel();
    final CipherSuite suite = responderChannel.getEnvironment().getProtocolFactory().getSuite();
    if( suite == null ) {
      throw new ShsException( "no default CSID available", null, 0 );
    }
    ProtocolFactory factory = responderChannel.getEnvironment().getProtocolFactory();
    final ProtocolEngine engine;
    try {
      engine = factory.createEngine( suite );
    } catch( ProtocolStateException stateError ) {
      throw new ShsException( "cs factory not available :-(", stateError, 0 );
    }
    final ProtocolHandler handler;
    try {
      handler = engine.getHandler();
    } catch( SessionException handlerError ) {
      throw new ShsException( "shs handler initialization failed", handlerError, 0 );
    }
    final HandshakeSession handshake;
    try {
      handshake = channelFactory.createHandshake( port );
    } catch( InvalidatedResultException channelError ) {
      handler.close();
      throw new IllegalStateException( "failed to create session data channel", channelError );
    }

    final int shsStep = runHandshake( handshake, handler );

    final ProtocolContext result;
    try {
      // The context of the finished exchange is needed to open the cipher state; a failure to read
      // it carries the last step.
      result = handler.getContext();
    } catch( HandshakeStepException resultError ) {
      throw new ShsException( "shs result initialization failed", resultError, shsStep );
    }
    handler.close();
    final ProtocolState session;
    try {
      // The id is read once, with its result discarded, before the state is wrapped; a
      // SessionException from either call shuts the context down and reports the step.
      session = engine.openState( result );
      session.getSessionId();
    } catch( SessionException sessionError ) {
      result.shutdown();
      throw new ShsException( "csession initialization failed", sessionError, shsStep );
    }
    // Shut down here once the state opened. A failure opening the state shuts down before throwing.
    result.shutdown();
    // SessionImpl reads the id and payload capacity in its constructor and turns failures there
    // into IllegalArgumentException.
    return new SessionImpl( session, components );
  } // createSession


  @Override
  public final SessionHandle openSession( ManagedConnection connection ) throws ShsException {
    return createSession( connection );
  } // openSession


  @Override
  public final boolean finishHandshake(
    final ManagedConnection connection,
    final SessionHandle session
  ) throws
    ProtocolException, IoSessionException, EcException, ConfigException, SessionHandshakeException
  {
    if( connection == null ) {
      throw new IllegalArgumentException( "'null' argument" );
    }
    if( session == null ) {
      throw new IllegalArgumentException( "'null' argument" );
    }
    // An inactive session is left untouched and nothing is sent over the connection.
    if( !session.isActive() ) {
      return false;
    }

    try {
      // Built on the cipher state and finished with the session id and the TERMINAL counter value;
      // the session is closed only after that succeeds.
      channelFactory.createTerminatorHandshake( session.getCipherSession(), connection )
        .finishHandshake( session.getSessionId(), TaNumber.TERMINAL );
      session.close();
      return true;
    } catch( SessionException sbppe ) {
      throw new IoSessionException( sbppe );
    } catch( EcException ec ) {
      final ErrorCode ecc = ec.getErrorCode();
      // AUTH_FAILED closes the session before surfacing as HandshakeFailedException; any other
      // error code is rethrown with the session left open.
      if( ErrorCodes.AUTH_FAILED.equals( ecc ) ) {
        session.close();
        throw new HandshakeFailedException( ec );
      } else {
        throw ec;
      }
    }
  } // finishHandshake

} // SessionHandshaker
