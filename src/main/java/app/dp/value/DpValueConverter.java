/*
 * Wraps client configuration and client secrets in the SDK credential types. Each call returns a
 * new wrapper around the object it is given.
 */
package app.dp.value;

import app.dp.model.ModelWrapper;
import platform.core.protocol.model.api.auth.config.ClientConfig;
import platform.core.protocol.model.api.auth.secret.ClientSecrets;
import sdk.device.credential.Credential;
import sdk.device.credential.CredentialKind;
import sdk.device.credential.CredentialSink;

/**
 * Presents the client identity to the public API: this phone is a Bluetooth credential.
 */
public final class DpValueConverter {

  public Credential convertCredential(ClientConfig config) {
    return new ClientCredential(config);
  }

  public CredentialSink convertSink(ClientSecrets secrets) {
    return new ClientSink(secrets);
  }

  private static final class ClientCredential extends ModelWrapper<ClientConfig>
      implements Credential {
    ClientCredential(ClientConfig config) {
      super(config);
    }

    @Override
    public CredentialKind getType() {
      // Fixed: every wrapped config reports BLUETOOTH, whatever it contains.
      return CredentialKind.BLUETOOTH;
    }
  }

  /**
   * Declares nothing beyond ModelWrapper, so ModelWrapper or the interface itself must provide any
   * behaviour CredentialSink needs.
   */
  private static final class ClientSink extends ModelWrapper<ClientSecrets>
      implements CredentialSink {
    ClientSink(ClientSecrets secrets) {
      super(secrets);
    }
  }
}
