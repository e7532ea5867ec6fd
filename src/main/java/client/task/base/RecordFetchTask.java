/*
 * Lists a device's parameter keys by asking the session controller for pages of up to eight, each
 * starting at the count already gathered. It stops when that count reaches the limit carried by
 * the most recent page. Cancellation is checked before each request, and the keys come back in the
 * order received.
 */
package client.task.base;

import app.channel.api.SessionController;
import app.channel.error.ProtocolException;
import app.transport.error.ConfigurationException;
import client.task.error.TaskException;
import wire.attributes.TypedKey;
import wire.attributes.TypedKeyList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists every parameter key of a device, page by page, until the count the device reports.
 */
public final class RecordFetchTask extends BaseTask<TypedKey[]> {
  /**
   * Requested page size only; a shorter page is accepted as long as it is not empty while keys
   * remain.
   */
  private static final int PAGE = 8;

  private final SessionController client;

  public RecordFetchTask(SessionController client) {
    if (client == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    this.client = client;
  }

  @Override
  public final TypedKey[] call() throws ProtocolException, TaskException, ConfigurationException {
    final List<TypedKey> all = new ArrayList<>();
    int limit;
    do {
      checkCancelled();
      final TypedKeyList page = client.listKeys(all.size(), PAGE);
      limit = page.getLimit();
      final TypedKey[] items = page.getItems();
      // An empty page before the limit would otherwise repeat the same request endlessly. A limit
      // of 0 with an empty first page returns an empty array. Example: limit 10 with pages of 8
      // and 2 ends at 10.
      if (items.length == 0 && all.size() < limit) {
        throw new TaskException("empty page at " + all.size() + " of " + limit);
      }
      all.addAll(Arrays.asList(items));
      // A device that returns more keys than its own latest limit fails the task rather than being
      // truncated.
      if (all.size() > limit) {
        throw new TaskException("more keys than announced: " + all.size() + " > " + limit);
      }
    } while (all.size() < limit);
    return all.toArray(new TypedKey[0]);
  }
}
