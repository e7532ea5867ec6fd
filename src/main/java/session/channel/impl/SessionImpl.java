/*
 * Wraps an opened cipher state as a session handle that encodes payloads with a per-session
 * counter. The counter starts unset, takes its initial value on the first send and advances on
 * each later one. A limited session stops at the last value, while an unlimited one wraps round to
 * the initial value. Every public method synchronizes on the instance, so the counter and the
 * state change under one monitor.
 */
package session.channel.impl;

import app.frame.TaNumber;
import app.frame.Packet;
import app.frame.SessionId;
import app.frame.error.FrameProcessingException;
import app.frame.processing.FrameProcessorInterface;
import app.protocol.ProtocolState;
import app.tls.handshake.error.InvalidatedResultException;
import app.tzdata.bytes.Block;
import session.channel.SessionHandle;
import session.channel.error.HandshakeFailedException;
import session.channel.error.SessionHandshakeException;
import session.config.SessionComponents;

/**
 * Sends payloads through the cipher session while it is complete and the counter allows it.
 */
public final class SessionImpl implements SessionHandle {
  /**
   * Last counter value handed out; null means nothing has been sent yet.
   */
  private TaNumber nonceCounter = null; // !volatile
  private final ProtocolState cipherSession;
  private final SessionComponents components;
  /**
   * Read once from the session id; decides whether the counter may wrap.
   */
  private final boolean unlimited;
  /**
   * Computed once from the window size through the record layer; with the builder's default
   * params, 131070 is passed to getPayloadCapacity.
   */
  private final int payloadCapacity;

  public SessionImpl(ProtocolState cipherSession, SessionComponents components ) {
    if( cipherSession == null ) {
      throw new IllegalArgumentException( "'null' argument" );
    }
    if( components == null ) {
      throw new IllegalArgumentException( "'null' argument" );
    }
    this.cipherSession = cipherSession;
    this.components = components;
    try {
      this.unlimited = cipherSession.getSessionId().isUnlimited();
      final int windowSize = components.params().getWindowSize();
      this.payloadCapacity = cipherSession.getRecordLayer().getPayloadCapacity( windowSize );
    } catch( InvalidatedResultException ex ) {
      throw new IllegalArgumentException( ex );
    }
  } // SessionImpl


  /**
   * Returns the next counter value; starts over only when unlimited, otherwise closes the session on overflow.
   */
  private synchronized TaNumber nextCounter() throws HandshakeFailedException {
    final TaNumber TA;
    // Before any send there is no value to advance from, so the first call yields INITIAL.
    if( nonceCounter == null ) {
      TA = TaNumber.INITIAL;
    } else if(
      nonceCounter.hasNext()
    ) {
      TA = nonceCounter.next();
    } else {
      // Exhausted counter: an unlimited session starts again from INITIAL, while a limited one is
      // reset and the send fails without reusing a value.
      if( unlimited ) {
        TA = TaNumber.INITIAL;
      } else {
        close();
        throw new HandshakeFailedException( "TA number overflow" );
      }
    }
    nonceCounter = TA;
    return nonceCounter;
  } // nextCounter

  /**
   * True for unlimited sessions, before the first send, or while the current value has a
   * successor. Once a limited session uses its last value, this and isActive turn false before
   * nextCounter would overflow.
   */
  private synchronized boolean canSend() {
    return (
      unlimited || // if unlimited send
      nonceCounter == null || // else only send if the counter has a next value
      nonceCounter.hasNext()
    );
  } // canSend


  @Override
  public final synchronized boolean isActive() {
    return cipherSession.isComplete() && canSend();
  } // isActive


  @Override
  public final synchronized Packet send(  Block data
  ) throws
    SessionHandshakeException,
    FrameProcessingException
  {
    if( data == null ) {
      throw new IllegalArgumentException( "'null' argument" );
    }
    final int length = data.length();
    // Zero-length blocks are rejected before any counter value is consumed.
    if( length == 0 ) {
      throw new IllegalArgumentException( "empty payload not supported" );
    }
    try {
      // Arguments run left to right, so if getSessionId throws, nextCounter is not called. Once the
      // counter advances, that value is used up even if encode fails.
      return this.cipherSession.getTranscript().data( this.cipherSession.getSessionId(), this.nextCounter(), data );
    } catch( InvalidatedResultException ex ) {
      throw new SessionHandshakeException( ex );
    }
  } // send


  @Override
  public final synchronized void close() {
    cipherSession.reset();
  } // close


  @Override
  public final synchronized SessionId getSessionId() throws SessionHandshakeException {
    try {
      return this.cipherSession.getSessionId();
    } catch( InvalidatedResultException ex ) {
      throw new SessionHandshakeException( ex );
    }
  } // getSessionId


  @Override
  public final synchronized ProtocolState getCipherSession() throws SessionHandshakeException {
    // These getters answer only for a complete state, whereas getSessionId and getMetadata rely on
    // the state's own InvalidatedResultException.
    if( this.cipherSession.isComplete() ) {
      return this.cipherSession;
    } else {
      throw new SessionHandshakeException();
    }
  } // getCipherSession


  @Override
  public final synchronized int getPayloadCapacity() throws SessionHandshakeException {
    if( this.cipherSession.isComplete() ) {
      return this.payloadCapacity;
    } else {
      throw new SessionHandshakeException();
    }
  } // getPayloadCapacity


  @Override
  public final synchronized SessionComponents getComponents() throws SessionHandshakeException {
    if( this.cipherSession.isComplete() ) {
      return this.components;
    } else {
      throw new SessionHandshakeException();
    }
  } // getComponents


  @Override
  public final synchronized FrameProcessorInterface getMetadata() throws SessionHandshakeException {
    try {
      return this.cipherSession.getRecordLayer();
    } catch( InvalidatedResultException ex ) {
      throw new SessionHandshakeException( ex );
    }
  } // getMetadata
} // SessionImpl
