package d.c.a.a.a.d.identity;

import platform.core.protocol.model.api.auth.config.ClientConfig;
import platform.core.protocol.model.api.auth.secret.ClientSecrets;

/**
 * The part of {@link Identity} holding the client config and secrets.
 */
public interface Credentials {

    ClientConfig getConfig();

    ClientSecrets getSecrets();

}
