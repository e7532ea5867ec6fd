package app.channel.api;

import app.channel.error.ProtocolException;
import app.transport.error.ConfigurationException;
import protocol.tag.Label;
import wire.attributes.AttributeArray;
import wire.attributes.KeyedValue;

/**
 * Master-password login and the parameters of a device, read by index.
 */
public interface Controller {
  void updatePassword(Label password) throws ProtocolException, ConfigurationException;

  AttributeArray fetch(int index, int count) throws ProtocolException, ConfigurationException;

  void writeValue(KeyedValue value) throws ProtocolException, ConfigurationException;
}
