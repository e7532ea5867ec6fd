package platform.core.protocol.security.cipher;

/**
 * The cipher of a secure channel.
 */
public interface SessionCipher {
}
