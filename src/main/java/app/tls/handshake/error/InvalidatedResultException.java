package app.tls.handshake.error;

/**
 * Error indicating an invalidated result value.
 */
public final class InvalidatedResultException extends HandshakeException {

}
