/*
 * Checked exception carrying a message and the underlying cause of a storage failure.
 */
package app.storage;

public final class StorageException extends Exception {

    public StorageException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
