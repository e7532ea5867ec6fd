package platform.core.protocol.model.api.auth.config;

/**
 * How a client proves its identity.
 */
public enum CredentialType {
  PUBLIC_KEY
}
