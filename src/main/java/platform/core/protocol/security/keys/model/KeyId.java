package platform.core.protocol.security.keys.model;

/**
 * Names the keys of a channel key container.
 */
public enum KeyId {
  ROBOT_AES,
  USER_AES,
  CLIENT_PAIR
}
