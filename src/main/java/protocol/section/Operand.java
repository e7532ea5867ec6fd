/*
 * Holds an opcode, a position, a count and a byte block payload. The opcode and payload must be
 * non-null, and both numbers must fit the unsigned 16-bit range.
 */
package protocol.section;

import app.tzdata.bytes.Block;
import core.reflect.ReflectiveValue;

public final class Operand extends ReflectiveValue {

  private final Opcode kind;
  private final int position;
  private final int count;
  private final Block payload;

  public Operand(Opcode kind, int position, int count, Block payload) {
    if (kind == null) throw new IllegalArgumentException("'null' argument");
    // Count and position are checked separately and no rule ties them together, so position 65535
    // with count 65535 is accepted. The payload is stored without copying.
    if (!(count >= 0 && count <= 65535)) throw new IllegalArgumentException("argument out of range (UINT16)");
    if (!(position >= 0 && position <= 65535)) throw new IllegalArgumentException("argument out of range (UINT16)");
    if (payload == null) throw new IllegalArgumentException("'null' argument");
    this.kind = kind;
    this.position = position;
    this.count = count;
    this.payload = payload;
  }

  public final Block getPayload() {
    return this.payload;
  }

  public final Opcode getKind() {
    return this.kind;
  }

  public final int getCount() {
    return this.count;
  }

  public final int getPosition() {
    return this.position;
  }

}
