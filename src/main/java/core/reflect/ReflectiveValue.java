/*
 * Implements equals, hashCode and toString by reading every field that FieldCache lists for the
 * runtime class, in list order. The per-value work goes to overridable hooks whose defaults
 * compare and hash arrays one level deep and print with StringBuilder.append. Any exception while
 * handling a field, including one thrown by a hook, becomes a FieldAccessException naming that
 * field. Other runtime failures, such as one from FieldCache, become IllegalStateException.
 */
package core.reflect;

import app.tzdata.DeepEquals;
import app.tzdata.HashCodes;
import core.reflect.error.FieldAccessException;

import java.lang.reflect.Field;

/**
 * Fieldwise equals, toString, hashCode implementations.
 */
public abstract class ReflectiveValue {
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o == null) {
      return false;
    }
    // Requires the exact same class, so a subclass instance never equals its parent even with
    // identical field values, which keeps equals symmetric.
    if (!getClass().equals(o.getClass())) {
      return false;
    }

    try {
      for (Field field : FieldCache.getFields(getClass())) {
        try {
          Object lval = field.get(this);
          // The class check above ensures o has this field.
          Object rval = field.get(o);

          // fields referring back to their own (or each other's) instances count as equal
          if ((lval == this && rval == o) || (lval == o && rval == this)) {
            continue;
          }

          if (!valuesEqual(lval, rval)) {
            return false;
          }

        } catch (Exception e) {
          // Also catches failures from valuesEqual, so they are reported against the field being
          // compared.
          throw new FieldAccessException(field.getName(), e);
        }
      }

      return true;
    } catch (FieldAccessException e) {
      throw e;
    } catch (RuntimeException e) {
      throw new IllegalStateException("internal error in equals()", e);
    }
  }
  
  @Override
  public int hashCode() {
    try {
      // Fields are folded in list order from 1, so a class with no fields hashes to 1.
      int hash = 1;
      for (Field field : FieldCache.getFields(getClass())) {
        try {
          hash = combineHash(hash, field.get(this));
        } catch (Exception e) {
          throw new FieldAccessException(field.getName(), e);
        }
      }
      return hash;
    } catch (FieldAccessException e) {
      throw e;
    } catch (RuntimeException e) {
      throw new IllegalStateException("internal error in hashCode()", e);
    }
  }

  @Override
  public String toString() {
    StringBuilder buffer = new StringBuilder();
    buffer.append("[");
    // The output looks like [class=Point,x=1,y=2].
    buffer.append("class").append("=").append(getClass().getSimpleName());
    try {
      for (Field field : FieldCache.getFields(getClass())) {
        try {
          Object value = field.get(this);
          buffer.append(",").append(field.getName()).append("=");
          appendValue(buffer, value);
        } catch (Exception e) {
          throw new FieldAccessException(field.getName(), e);
        }
      }
      buffer.append("]");
      return buffer.toString();
    } catch (FieldAccessException e) {
      throw e;
    } catch (RuntimeException e) {
      throw new IllegalStateException("internal error in toString()", e);
    }
  }

  protected int combineHash(int hash, Object value) {
    return HashCodes.combineFlatHash(hash, value);
  }

  protected void appendValue(StringBuilder sb, Object value) {
    sb.append(value);
  }

  protected boolean valuesEqual(Object left, Object right) {
    return DeepEquals.arrayEquals(left, right);
  }
  
}
