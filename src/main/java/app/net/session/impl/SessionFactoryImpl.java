/*
 * Wraps an established session in an AbstractTransport whose exchange sends one request block and
 * returns the reply's payload. The session handle turns the block into a packet; a channel pair
 * built for that call sends it, and the reader waits, within the given timeout, for a DATA frame
 * with the packet's session id and transaction number.
 */
package app.net.session.impl;

import app.frame.FrameType;
import app.frame.Packet;
import app.net.session.SessionFactory;
import app.transport.Transport;
import app.transport.base.AbstractTransport;
import app.transport.context.CallContext;
import app.transport.error.IoTransportException;
import app.transport.error.RequestException;
import app.transport.error.TransportException;
import app.tzdata.bytes.Block;
import link.connection.ManagedConnection;
import net.valsarex.channel.ChannelFactory;
import net.valsarex.channel.ChannelPair;
import net.valsarex.channel.ResponseReader;
import session.channel.SessionHandle;

import java.io.IOException;

/**
 * Request transports over established sessions: each request is one DATA frame with the next
 * transaction number, answered by one DATA frame with the same number.
 */
public final class SessionFactoryImpl implements SessionFactory {
  private final ChannelFactory channels;

  public SessionFactoryImpl(ChannelFactory channels) {
    if (channels == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    this.channels = channels;
  }

  @Override
  public final Transport open(final CallContext context, final ManagedConnection connection,
      final SessionHandle session) {
    if (context == null || connection == null || session == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    // The anonymous client session only hands the call context and the session handle to
    // AbstractTransport.
    return new AbstractTransport(new client.session.Session() {
      @Override
      public CallContext getConnection() {
        return context;
      }

      @Override
      public SessionHandle getHandle() {
        return session;
      }
    }) {
      @Override
      protected Block exchange(Block request, int timeout) throws TransportException {
        try {
          // session.send builds the packet, so its header fields decide which session id and
          // transaction number the reply must match.
          final Packet packet = session.send(request);
          final ChannelPair pair = channels.create(connection, session.getMetadata(),
              session.getComponents().channel());
          pair.getEncoder().encode(packet);
          final ResponseReader reader = pair.getReader();
          reader.setSessionId(packet.getFields().getSessionId());
          reader.setTaNumber(packet.getFields().getTaNumber());
          reader.setResponseType(FrameType.DATA);
          reader.setTimeout(timeout);
          final Packet reply = reader.readResponse();
          // A null reply from the reader is reported as a RequestException.
          if (reply == null) {
            throw new RequestException("no response");
          }
          return reply.getBody().payload();
        } catch (TransportException e) {
          throw e;
        } catch (IOException e) {
          throw new IoTransportException(e);
        }
      }
    };
  }
}
