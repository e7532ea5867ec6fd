package lockservice.client.android.bluetooth.sdk.core.callback;

/**
 * The result of one lock-service call.
 */
public interface LockCallback<T> {
  void onSuccess(T result);

  void onError(Exception e);
}
