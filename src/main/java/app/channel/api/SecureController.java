/*
 * Declares the one registration call that MessengerProvider extends with its read of records.
 */
package app.channel.api;

import app.channel.error.ConnectionException;
import app.channel.error.ErrorResponseException;
import app.channel.error.IoFailureException;
import app.channel.error.RequestException;
import app.channel.error.StatusException;
import app.message.Message;
import app.message.Nonce;
import app.message.Identifier;
import app.transport.error.ConfigurationException;
import app.wire.model.Uint8;
import protocol.tag.Label;
import app.message.FlagBits;

/**
 * User registration on a device.
 */
public interface SecureController {
  /**
   * Registers a user in the given slot with a password, an identifier, flag settings and a nonce,
   * and returns the device's reply as a Message.
   */
  Message registerUser(Uint8 slot, Label password, Identifier identifier, FlagBits settings,
      Nonce nonce) throws StatusException, ConnectionException, RequestException, IoFailureException,
      ErrorResponseException, ConfigurationException;
}
