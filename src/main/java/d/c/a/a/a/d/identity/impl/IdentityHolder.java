package d.c.a.a.a.d.identity.impl;

import d.c.a.a.a.d.identity.Credentials;
import d.c.a.a.a.d.identity.Identity;

import java.security.KeyPair;

final class IdentityHolder implements Identity {

    private final KeyPair       keyPair;
    private final Credentials   credentials;

    IdentityHolder(final KeyPair keyPair, final Credentials credentials) {
        if (keyPair == null) throw new IllegalArgumentException("'null' argument");

        this.keyPair = keyPair;
        this.credentials = credentials;
    }

    @Override
    public final Credentials getCredentials() {
        return this.credentials;
    }


    @Override
    public final KeyPair getKeyPair() {
        return this.keyPair;
    }

}
