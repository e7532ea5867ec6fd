/*
 * Holds an opcode, a 16-bit number and a copied array of tag/quality pairs, with the same shape
 * and checks as Frame.
 */
package protocol.section;

import app.tlv.model.TagQualityPair;
import app.tzdata.Preconditions;
import core.reflect.FieldwiseBase;

public final class Section extends FieldwiseBase {

  private final Opcode kind;
  private final int number;
  private final TagQualityPair[] segments;

  public Section(Opcode kind, int number, TagQualityPair[] segments) {
    if (kind == null) throw new IllegalArgumentException("'null' argument");
    if (!(number >= 0 && number <= 65535)) throw new IllegalArgumentException("argument out of range (UINT16)");
    // Null entries in segments are rejected before copying. getSegments hands out a fresh copy on
    // each call, so callers cannot alter the stored array.
    Preconditions.checkNoNulls(segments);
    this.kind = kind;
    this.number = number;
    this.segments = segments.clone();
  }

  public final TagQualityPair[] getSegments() {
    return this.segments.clone();
  }

  public final Opcode getKind() {
    return this.kind;
  }

  public final int getNumber() {
    return this.number;
  }

}
