/*
 * Key-bound error raised either with no detail, giving a message of just the key, or with a cause.
 */
package param.error;

import wire.attributes.UInt16;

public final class RangeException extends KeyException {

    public RangeException(final UInt16 key) {
        super(key, null, null);
    }

    public RangeException(final UInt16 key, final Throwable cause) {
        super(key, cause);
    }

}
