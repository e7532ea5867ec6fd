/*
 * Adds a bulk read of the device's records to user registration. ChannelProvider.newSession
 * creates it for a connection.
 */
package app.channel.api;

import app.channel.error.ConnectionException;
import app.channel.error.ErrorResponseException;
import app.channel.error.IoFailureException;
import app.channel.error.RequestException;
import app.channel.error.StatusException;
import app.model.AddressedRecord;
import app.transport.error.ConfigurationException;

/**
 * The records of a device, beside user registration.
 */
public interface MessengerProvider extends SecureController {
  /**
   * Takes no index or count, unlike the reads in Controller, and returns every record in one
   * array.
   */
  AddressedRecord[] getRecords() throws StatusException, ConnectionException, RequestException, IoFailureException,
      ErrorResponseException, ConfigurationException;
}
