package app.channel.api;

import app.channel.error.ProtocolException;
import app.model.AddressedRecord;
import app.transport.error.ConfigurationException;

/**
 * The records of a device, beside user registration.
 */
public interface MessengerProvider extends SecureController {
  AddressedRecord[] getRecords() throws ProtocolException, ConfigurationException;
}
