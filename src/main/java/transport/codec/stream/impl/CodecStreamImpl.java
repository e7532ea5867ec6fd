/*
 * CodecStream built from an Adapter and window settings; the adapter must be non-null, while
 * settings, any ChannelMarker such as WindowConfig, is not checked.
 */
package transport.codec.stream.impl;

import app.ble.Adapter;
import transport.api.marker.ChannelMarker;
import transport.codec.stream.CodecStream;

public final class CodecStreamImpl implements CodecStream {
    public CodecStreamImpl(Adapter ckpStream, ChannelMarker settings) {
        if (ckpStream == null) {
            throw new IllegalArgumentException("'null' argument");
        }

    }
}
