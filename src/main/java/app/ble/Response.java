/*
 * Names the byte channel that a connection returns for responses.
 */
package app.ble;

import app.channel.slip.ByteChannel;

public interface Response extends ByteChannel {
}
