package app.reply;

import app.tzdata.Preconditions;
import app.tzdata.bytes.Block;
import core.reflect.FieldwiseBase;

/**
 * Reply payload and comments.
 */
public final class Reply extends FieldwiseBase {
  private final Block payload;
  private final String[] comments;

  /**
   * Constructor.
   * 
   * @param payload Reply payload; must not be {@code null}.
   * @param comments Reply comments.
   */
  public Reply(Block payload, String[] comments) {
    // The payload is checked before the comments, so a null payload is reported even when the
    // comments array is also invalid.
    if (payload == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    Preconditions.checkNoNulls(comments);

    final String[] copy = comments.clone();
    this.payload = payload;
    this.comments = copy;
  }
}
