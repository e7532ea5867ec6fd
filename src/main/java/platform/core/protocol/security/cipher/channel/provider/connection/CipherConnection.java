package platform.core.protocol.security.cipher.channel.provider.connection;

/**
 * The connection a secure channel runs over.
 */
public interface CipherConnection {
}
