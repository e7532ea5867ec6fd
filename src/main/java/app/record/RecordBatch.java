/*
 * Holds an array of records and a compact flag. Null entries are rejected, and the array is copied
 * both on the way in and on the way out.
 */
package app.record;

import app.tzdata.Preconditions;
import core.reflect.FieldwiseBase;

public final class RecordBatch extends FieldwiseBase {

  private final boolean compact;
  private final Record[] items;

  public RecordBatch(Record[] items, boolean compact) {
    Preconditions.checkNoNulls(items);
    this.compact = compact;
    this.items = items.clone();
  }

  public final Record[] getItems() {
    return items.clone();
  }

  public final boolean getCompact() {
    return compact;
  }

}
