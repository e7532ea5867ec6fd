/*
 * Key-bound error for access refusals, built from either a message or a cause, with the text
 * formatted by KeyException.
 */
package param.error;

import wire.attributes.UInt16;

public final class AccessException extends KeyException {

    public AccessException(final UInt16 key, final String message) {
        super(key, message);
    }


    public AccessException(final UInt16 key, final Throwable cause) {
        super(key, cause);
    }

}
