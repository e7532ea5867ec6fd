package app.channel.api;

import app.channel.error.ProtocolException;
import app.tlv.model2.TagSet;
import app.tlv.model2.DeviceInfo;
import app.transport.error.ConfigurationException;

/**
 * The device-info request.
 */
public interface ResponseExecutor {
  DeviceInfo executeRequest(TagSet request) throws ProtocolException, ConfigurationException;
}
