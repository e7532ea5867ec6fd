package app.handle.value.impl;

import app.handle.value.Value;
import core.reflect.FieldwiseBase;

/*
 Generic information block.
 @param <D> Information block type.
 */
public abstract class BaseValue<D> extends FieldwiseBase implements Value {
  /**
   * Create new information block.
   * @param label Block label.
   * @param payload Block value.
   */
  public BaseValue(final String label, final D payload) {
    // A null label fails here with NullPointerException before the length check; an empty label is
    // rejected.
    if (label.length() == 0) {
      throw new IllegalArgumentException("argument has an invalid length");
    }
    if (payload == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    this.payload = payload;
    this.label = label;
  }

  @Override
  public String toString() {
    // Example: label "id" with payload 5 prints "[id: 5]".
    final StringBuilder text = new StringBuilder();
    text.append('[');
    text.append(this.label);
    text.append(':');
    text.append(' ');
    text.append(this.payload);
    text.append(']');
    return text.toString();
  }


  protected final String label;
  protected final D payload;
}
