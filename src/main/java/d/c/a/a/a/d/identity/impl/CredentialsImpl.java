package d.c.a.a.a.d.identity.impl;

import d.c.a.a.a.d.identity.Credentials;
import platform.core.protocol.model.api.auth.config.ClientConfig;
import platform.core.protocol.model.api.auth.secret.ClientSecrets;

final class CredentialsImpl implements Credentials {

    private final ClientConfig   config;
    private final ClientSecrets  secrets;

    CredentialsImpl(final ClientConfig config, final ClientSecrets secrets) {
        if (config == null) throw new IllegalArgumentException("'null' argument");

        this.secrets = secrets;
        this.config = config;
    }

    @Override
    public final ClientConfig getConfig() {
        return this.config;
    }

    @Override
    public final ClientSecrets getSecrets() {
        return this.secrets;
    }

}
