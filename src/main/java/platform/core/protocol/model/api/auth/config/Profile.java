package platform.core.protocol.model.api.auth.config;

/**
 * The environment a client identity belongs to.
 */
public enum Profile {
  DEVELOPMENT,
  PRODUCTION
}
