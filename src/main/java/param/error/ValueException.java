/*
 * Key-bound error for rejected values, built from either an explanatory message or an underlying
 * cause.
 */
package param.error;

import wire.attributes.UInt16;

public final class ValueException extends KeyException {

    public ValueException(final UInt16 key, final String message) {
        super(key, message);
    }


    public ValueException(final UInt16 key, final Throwable cause) {
        super(key, cause);
    }

}
