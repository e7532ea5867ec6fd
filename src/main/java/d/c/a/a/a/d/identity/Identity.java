package d.c.a.a.a.d.identity;

import java.security.KeyPair;

/**
 * A holder for a {@link KeyPair} and its {@link Credentials}.
 */
public interface Identity {

    Credentials getCredentials();

    KeyPair getKeyPair();

}
