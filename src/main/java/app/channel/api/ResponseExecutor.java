/*
 * Sends one tag set as a request and decodes the answer as device information.
 * ChannelProvider.newStream creates it for a connection.
 */
package app.channel.api;

import app.channel.error.ConnectionException;
import app.channel.error.ErrorResponseException;
import app.channel.error.IoFailureException;
import app.channel.error.RequestException;
import app.channel.error.StatusException;
import app.tlv.model2.TagSet;
import app.tlv.model2.DeviceInfo;
import app.transport.error.ConfigurationException;

/**
 * The device-info request.
 */
public interface ResponseExecutor {
  /**
   * When a channel error is thrown there is no result, and StatusException carries the device's
   * own status code.
   */
  DeviceInfo executeRequest(TagSet request) throws StatusException, ConnectionException, RequestException, IoFailureException,
      ErrorResponseException, ConfigurationException;
}
