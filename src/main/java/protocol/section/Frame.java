/*
 * Holds an opcode, a 16-bit index and a checked, copied array of tagged values. EMPTY is a shared
 * zero-length array of that element type.
 */
package protocol.section;

import app.codec.tagged.TaggedValue;
import app.tzdata.Preconditions;
import core.reflect.FieldwiseBase;

public final class Frame extends FieldwiseBase {

  public static final TaggedValue[] EMPTY = new TaggedValue[0];

  private final Opcode kind;
  private final int index;
  private final TaggedValue[] elements;

  public Frame(Opcode kind, int index, TaggedValue[] elements) {
    if (kind == null) throw new IllegalArgumentException("'null' argument");
    if (!(index >= 0 && index <= 65535)) throw new IllegalArgumentException("argument out of range (UINT16)");
    // Null entries are rejected before the copy, so the stored array never holds nulls.
    Preconditions.checkNoNulls(elements);
    this.kind = kind;
    this.index = index;
    this.elements = elements.clone();
  }

  public final Opcode getKind() {
    return this.kind;
  }

  public final int getIndex() {
    return this.index;
  }

  public final TaggedValue[] getElements() {
    return this.elements.clone();
  }

  /**
   * Reads the length directly, avoiding the copy that getElements makes.
   */
  public final int elementCount() {
    return this.elements.length;
  }

}
