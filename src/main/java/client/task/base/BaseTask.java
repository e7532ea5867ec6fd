/*
 * Base for device tasks where cancel only raises a flag. Subclasses call checkCancelled between
 * their requests to stop with a TaskException.
 */
package client.task.base;

import app.channel.error.ProtocolException;
import app.transport.error.ConfigurationException;
import client.task.error.TaskException;
import tasks.CancellableCallable;

/**
 * A device task that can be cancelled between its requests.
 */
public abstract class BaseTask<T> implements CancellableCallable<T> {
  /**
   * The field is volatile so that a cancel from another thread is seen by the thread running call.
   */
  private volatile boolean cancelled;

  @Override
  public abstract T call() throws ProtocolException, TaskException, ConfigurationException;

  @Override
  public final boolean cancel() {
    cancelled = true;
    // cancel returns true on every call, even if the task was already cancelled.
    return true;
  }

  protected final void checkCancelled() throws TaskException {
    if (cancelled) {
      throw new TaskException("cancelled");
    }
  }
}
