/*
 * Creates handshake sessions whose three calls each build a packet with the state's transcript,
 * send it through a newly created channel pair and wait for one reply frame. createHandshake takes
 * the state from the connection's own channel environment, while createTerminatorHandshake uses a
 * state the caller supplies. Checked failures while building, sending or reading, and a missing
 * reply, reach callers as IoSessionException.
 */
package app.net.handshake.impl;

import app.frame.FrameType;
import app.frame.TaNumber;
import app.frame.Packet;
import app.frame.SessionId;
import app.frame.error.FrameProcessingException;
import app.net.handshake.HandshakeFactory;
import app.net.handshake.HandshakeSession;
import app.protocol.AlertRecord;
import app.protocol.HandshakeMessage;
import app.protocol.ProtocolState;
import app.response.ResponseChannel;
import app.tls.handshake.error.InvalidatedResultException;
import link.connection.ManagedConnection;
import net.valsarex.channel.ChannelFactory;
import net.valsarex.channel.ChannelPair;
import net.valsarex.channel.ResponseReader;
import session.error.ConfigException;
import session.error.EcException;
import session.error.IoSessionException;
import session.error.ProtocolException;
import session.error.SessionBaseException;

/**
 * Runs handshake frames over a connection: each packet is sent through the channel pair of the
 * session's record layer and answered by one frame of the expected type.
 */
public final class HandshakeFactoryImpl implements HandshakeFactory {
  private final ChannelFactory channels;

  public HandshakeFactoryImpl(ChannelFactory channels) {
    if (channels == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    this.channels = channels;
  }

  @Override
  public final HandshakeSession createHandshake(ManagedConnection connection)
      throws InvalidatedResultException {
    if (connection == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    // The state comes from the environment of the connection's configured response channel, not
    // from the caller.
    return new Exchange(connection.getConfig().channel().getEnvironment().getState(), connection);
  }

  @Override
  public final HandshakeSession createTerminatorHandshake(ProtocolState session,
      ManagedConnection connection) {
    if (session == null || connection == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    // Here the caller picks the state, so a session is closed over that session's own transcript
    // and record layer.
    return new Exchange(session, connection);
  }

  private final class Exchange implements HandshakeSession {
    private final ProtocolState state;
    private final ManagedConnection connection;
    private final ResponseChannel channel;
    private final int timeout;

    Exchange(ProtocolState state, ManagedConnection connection) {
      this.state = state;
      this.connection = connection;
      this.channel = connection.getConfig().channel();
      this.timeout = connection.getConfig().config().getTimeoutMs();
    }

    @Override
    public HandshakeMessage initiateHandshake(AlertRecord alert) throws SessionBaseException {
      try {
        // The request body is the alert record's bytes; the reader gets null as the session id,
        // and the reply must be a SESSION_HANDSHAKE frame.
        return toMessage(exchange(state.getTranscript().sessionRequest(alert.toBlock()),
            null, FrameType.SESSION_HANDSHAKE));
      } catch (InvalidatedResultException | FrameProcessingException e) {
        throw new IoSessionException(e);
      }
    }

    @Override
    public HandshakeMessage respondHandshake(HandshakeMessage message) throws SessionBaseException {
      try {
        // The step's session id, step number and payload go back into a handshake packet, and the
        // reply must be SESSION_HANDSHAKE in that same session.
        return toMessage(exchange(state.getTranscript().sessionHandshake(message.getSessionId(),
            message.getStep(), message.getPayload()), message.getSessionId(),
            FrameType.SESSION_HANDSHAKE));
      } catch (InvalidatedResultException | FrameProcessingException e) {
        throw new IoSessionException(e);
      }
    }

    @Override
    public void finishHandshake(SessionId sessionId, TaNumber taNumber)
        throws IoSessionException, EcException {
      try {
        // The reply packet is dropped; what matters is that a SESSION_FIN frame arrives within the
        // timeout.
        exchange(state.getTranscript().sessionFin(sessionId, taNumber), sessionId,
            FrameType.SESSION_FIN);
      } catch (InvalidatedResultException | FrameProcessingException e) {
        throw new IoSessionException(e);
      }
    }

    private Packet exchange(Packet request, SessionId sessionId, FrameType responseType)
        throws InvalidatedResultException, IoSessionException {
      // A new channel pair is built for each exchange, so whatever state.getRecordLayer() returns
      // at call time is used for that message.
      final ChannelPair pair = channels.create(connection, state.getRecordLayer(), channel);
      try {
        pair.getEncoder().encode(request);
        final ResponseReader reader = pair.getReader();
        reader.setSessionId(sessionId);
        reader.setResponseType(responseType);
        reader.setTimeout(timeout);
        final Packet reply = reader.readResponse();
        // A null reply becomes an IoSessionException that wraps a ProtocolException naming the
        // expected frame type.
        if (reply == null) {
          throw new IoSessionException(new ProtocolException("no response: " + responseType));
        }
        return reply;
      } catch (ProtocolException | ConfigException e) {
        throw new IoSessionException(e);
      }
    }

    private HandshakeMessage toMessage(Packet reply) {
      // The reply's transaction number becomes the step number, which is the field's meaning
      // during the handshake.
      return new HandshakeMessage(reply.getFields().getSessionId(),
          reply.getFields().getTaNumber().getValue(), reply.getBody().payload());
    }
  }
}
