/*
 * Key-bound error whose message carries only the key, with no cause.
 */
package param.error;

import wire.attributes.UInt16;

public final class UnsetKeyException extends KeyException {

    public UnsetKeyException(final UInt16 key) {
        super(key, null, null);
    }

}
