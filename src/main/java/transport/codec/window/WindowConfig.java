/*
 * Validates buffer window sizes at construction.
 */
package transport.codec.window;

import transport.api.marker.ChannelMarker;

/**
 * Defines window size
 *
 */
public final class WindowConfig implements ChannelMarker {
    public WindowConfig(int initialBufferSize, int maxBufferSize) {
        // Both sizes must be strictly positive; DefaultCodecFactory's 500 and 131070 pass, while
        // zero or a negative value throws IllegalArgumentException.
        if (initialBufferSize <= 0) {
            throw new IllegalArgumentException("argument out of range (>0)");
        }
        if (maxBufferSize <= 0) {
            throw new IllegalArgumentException("argument out of range (>0)");
        }
    }
}
