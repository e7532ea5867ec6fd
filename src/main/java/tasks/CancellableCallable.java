/*
 * Callable that also offers cancel, which reports its outcome as a boolean.
 */
package tasks;

import java.util.concurrent.Callable;

public interface CancellableCallable<T> extends Callable<T> {

    public boolean cancel();
}
