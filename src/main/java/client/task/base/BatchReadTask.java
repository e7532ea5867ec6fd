/*
 * Collects a device's parameters by asking the controller for pages of up to eight, each starting
 * at the number already gathered. It stops once that total reaches the limit reported by the
 * latest page. It checks for cancellation before every request and returns the list as an array.
 */
package client.task.base;

import app.channel.api.Controller;
import app.channel.error.ProtocolException;
import app.transport.error.ConfigurationException;
import client.task.error.TaskException;
import wire.attributes.Attribute;
import wire.attributes.AttributeArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads every parameter of a device, page by page, until the count the device reports.
 */
public final class BatchReadTask extends BaseTask<Attribute[]> {
  /**
   * Only the requested page size; the loop needs each page to make progress toward the limit, not
   * to be full.
   */
  private static final int PAGE = 8;

  private final Controller client;

  public BatchReadTask(Controller client) {
    if (client == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    this.client = client;
  }

  @Override
  public final Attribute[] call() throws ProtocolException, TaskException, ConfigurationException {
    final List<Attribute> all = new ArrayList<>();
    int limit;
    do {
      checkCancelled();
      final AttributeArray page = client.fetch(all.size(), PAGE);
      limit = page.getLimit();
      // An empty page while items remain would loop forever, so it fails instead. With limit 0, an
      // empty first page ends the loop and returns an empty array. Example: limit 20 with pages of
      // 8, 8 and 4 stops at 20.
      if (page.getCount() == 0 && all.size() < limit) {
        throw new TaskException("empty page at " + all.size() + " of " + limit);
      }
      all.addAll(Arrays.asList(page.getAttributes()));
      // The limit is reread from every page, so an overshoot is measured against the latest page's
      // limit.
      if (all.size() > limit) {
        throw new TaskException("more parameters than announced: " + all.size() + " > " + limit);
      }
    } while (all.size() < limit);
    return all.toArray(new Attribute[0]);
  }
}
