/*
 * Wraps a byte block as label text, with its length range-checked against 0 and 32. EMPTY uses the
 * empty block, and isEmpty tests for zero length.
 */
package protocol.tag;

import app.tzdata.Preconditions;
import app.tzdata.bytes.Block;
import core.reflect.ReflectiveValue;

public final class Label extends ReflectiveValue {

  public static final Label EMPTY = new Label(Block.EMPTY);

  private final Block text;

  public Label(Block text) {
    // The null check comes first because the range check reads the length.
    if (text == null) throw new IllegalArgumentException("'null' argument");
    Preconditions.checkRange(text.length(), 0, 32);
    this.text = text;
  }

  public final Block getText() {
    return this.text;
  }

  public final boolean isEmpty() {
    return this.text.length() == 0;
  }

}
