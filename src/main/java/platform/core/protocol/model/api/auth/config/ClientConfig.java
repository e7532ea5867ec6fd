/*
 * Immutable value for a client identity, made only through the Builder. build() refuses to produce
 * an instance until the credential type, profile and uuid are all set.
 */
package platform.core.protocol.model.api.auth.config;

import core.reflect.ReflectiveValue;

/**
 * The public part of a client identity: credential type, profile and uuid.
 */
public final class ClientConfig extends ReflectiveValue {
  private final CredentialType credentialType;
  private final Profile profile;
  private final ClientUuid uuid;

  /**
   * Private, so every instance has passed the Builder's completeness check; it does no null checks
   * of its own.
   */
  private ClientConfig(CredentialType credentialType, Profile profile, ClientUuid uuid) {
    this.credentialType = credentialType;
    this.profile = profile;
    this.uuid = uuid;
  }

  /**
   * The only getter this class declares; the credential type and profile are held without
   * accessors here.
   */
  public ClientUuid getUuid() {
    return uuid;
  }

  /**
   * The setters store null without complaint and can overwrite earlier values; each returns the
   * builder for chaining.
   */
  public static final class Builder {
    private CredentialType credentialType;
    private Profile profile;
    private ClientUuid uuid;

    public Builder setCredentialType(CredentialType credentialType) {
      this.credentialType = credentialType;
      return this;
    }

    public Builder setProfile(Profile profile) {
      this.profile = profile;
      return this;
    }

    public Builder setUuid(ClientUuid uuid) {
      this.uuid = uuid;
      return this;
    }

    /**
     * Throws IllegalStateException while a field is unset.
     */
    public ClientConfig build() {
      // Each field is checked independently, so any single unset field makes the build fail.
      if (credentialType == null || profile == null || uuid == null) {
        throw new IllegalStateException("incomplete client config");
      }
      return new ClientConfig(credentialType, profile, uuid);
    }
  }
}
