/*
 * CodecStream is a ChannelSink specialised to ConnectionParams, with no methods of its own.
 */
package transport.codec.stream;

import app.ble.common.ConnectionParams;
import transport.api.sink.ChannelSink;

public interface CodecStream extends ChannelSink<ConnectionParams> {
}
