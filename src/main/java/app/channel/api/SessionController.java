/*
 * Declares parameter access by typed key: read one value, write one value, and list keys by
 * position. SessionProvider joins it with Controller.
 */
package app.channel.api;

import app.channel.error.ConnectionException;
import app.channel.error.ErrorResponseException;
import app.channel.error.IoFailureException;
import app.channel.error.RequestException;
import app.channel.error.StatusException;
import app.transport.error.ConfigurationException;
import wire.attributes.Attribute;
import wire.attributes.KeyedValue;
import wire.attributes.TypedKey;
import wire.attributes.TypedKeyList;

/**
 * The parameters of a device, read by key.
 */
public interface SessionController {
  /**
   * Chooses a single parameter by its typed key and returns it as an Attribute.
   */
  Attribute readValue(TypedKey key) throws StatusException, ConnectionException, RequestException, IoFailureException,
      ErrorResponseException, ConfigurationException;

  void writeValue(KeyedValue value) throws StatusException, ConnectionException, RequestException, IoFailureException,
      ErrorResponseException, ConfigurationException;

  /**
   * Lists keys by position, for count entries starting at index, so a caller can find keys before
   * it reads values by key.
   */
  TypedKeyList listKeys(int index, int count) throws StatusException, ConnectionException, RequestException, IoFailureException,
      ErrorResponseException, ConfigurationException;
}
