/*
 * Groups an opcode, an index limited to the unsigned 16-bit range and a copy of an identifier
 * array. The getter returns a fresh copy of the array on each call.
 */
package protocol.section;

import app.message.Identifier;
import core.reflect.FieldwiseBase;

public final class Batch extends FieldwiseBase {

  private final Opcode kind;
  private final int index;
  private final Identifier[] attributes;

  public Batch(Opcode kind, int index, Identifier[] attributes) {
    if (kind == null) throw new IllegalArgumentException("'null' argument");
    if (!(index >= 0 && index <= 65535)) throw new IllegalArgumentException("argument out of range (UINT16)");
    this.kind = kind;
    this.index = index;
    // A null array throws here when cloned. Null entries are not rejected, unlike in Frame and
    // Section.
    this.attributes = attributes.clone();
  }

  public final Opcode getKind() {
    return this.kind;
  }

  public final int getIndex() {
    return this.index;
  }

  public final Identifier[] getAttributes() {
    return this.attributes.clone();
  }

}
