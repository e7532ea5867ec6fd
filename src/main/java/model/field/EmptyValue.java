package model.field;

import core.reflect.ReflectiveValue;

/**
 * The value of a stage side that carries nothing.
 */
public final class EmptyValue extends ReflectiveValue {
  public static final EmptyValue INSTANCE = new EmptyValue();

  private EmptyValue() {
  }
}
