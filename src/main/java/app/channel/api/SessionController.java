package app.channel.api;

import app.channel.error.ProtocolException;
import app.transport.error.ConfigurationException;
import wire.attributes.Attribute;
import wire.attributes.KeyedValue;
import wire.attributes.TypedKey;
import wire.attributes.TypedKeyList;

/**
 * The parameters of a device, read by key.
 */
public interface SessionController {
  Attribute openSession(TypedKey key) throws ProtocolException, ConfigurationException;

  void writeValue(KeyedValue value) throws ProtocolException, ConfigurationException;

  TypedKeyList listKeys(int index, int count) throws ProtocolException, ConfigurationException;
}
