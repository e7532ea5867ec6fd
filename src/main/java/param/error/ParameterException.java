/*
 * Key-bound error wrapping a protocol failure as its cause, so its message shows only the key.
 */
package param.error;

import app.channel.error.ProtocolException;
import wire.attributes.UInt16;

public final class ParameterException extends KeyException {

    public ParameterException(final UInt16 key, final ProtocolException source) {
        super(key, source);
    }

}
