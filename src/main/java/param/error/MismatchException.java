/*
 * Key-bound error wrapping a task failure as its cause, with no message of its own.
 */
package param.error;

import client.task.error.TaskException;
import wire.attributes.UInt16;

public final class MismatchException extends KeyException {

    public MismatchException(final UInt16 key, final TaskException source) {
        super(key, source);
    }

}
