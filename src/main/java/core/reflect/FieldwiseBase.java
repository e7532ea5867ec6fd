/*
 * Switches ReflectiveValue to deep handling: nested arrays are compared and hashed recursively and
 * values print through ValueFormatter. These hooks are final.
 */
package core.reflect;

import app.tzdata.DeepEquals;
import app.tzdata.HashCodes;
import app.tzdata.text.ValueFormatter;

public abstract class FieldwiseBase extends ReflectiveValue {
  @Override
  protected final int combineHash(int hash, Object value) {
    return HashCodes.combineHash(hash, value);
  }

  @Override
  protected final void appendValue(StringBuilder sb, Object value) {
    ValueFormatter.append(sb, value);
  }

  @Override
  protected final boolean valuesEqual(Object left, Object right) {
    return DeepEquals.deepEquals(left, right);
  }
}
