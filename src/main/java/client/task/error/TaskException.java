package client.task.error;

/**
 * A task's result was inconsistent.
 */
public class TaskException extends Exception {
  public TaskException(String message) {
    super(message);
  }
}
