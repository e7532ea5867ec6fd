/*
 * Declares login with the master password and parameter access by position. Every method can fail
 * with any of the five channel errors or with a ConfigurationException. SessionProvider merges
 * this interface with SessionController.
 */
package app.channel.api;

import app.channel.error.ConnectionException;
import app.channel.error.ErrorResponseException;
import app.channel.error.IoFailureException;
import app.channel.error.RequestException;
import app.channel.error.StatusException;
import app.transport.error.ConfigurationException;
import app.wire.model.Uint8;
import protocol.tag.Label;
import wire.attributes.AttributeArray;
import wire.attributes.KeyedValue;

/**
 * Master-password login and the parameters of a device, read by index.
 */
public interface Controller {
  /**
   * Takes the master password as a Label, not as a String.
   */
  void login(Label password) throws StatusException, ConnectionException, RequestException, IoFailureException,
      ErrorResponseException, ConfigurationException;

  /**
   * Reads count parameters, starting at position index, and returns them together in one
   * AttributeArray.
   */
  AttributeArray fetch(int index, int count) throws StatusException, ConnectionException, RequestException, IoFailureException,
      ErrorResponseException, ConfigurationException;

  /**
   * SessionController declares the same signature, so a SessionProvider implementation meets both
   * interfaces with one method.
   */
  void writeValue(KeyedValue value) throws StatusException, ConnectionException, RequestException, IoFailureException,
      ErrorResponseException, ConfigurationException;

  /** Opens the door in the given operating mode (DomainMapper.mapMode). */
  void openDoor(Uint8 mode) throws StatusException, ConnectionException, RequestException, IoFailureException,
      ErrorResponseException, ConfigurationException;
}
