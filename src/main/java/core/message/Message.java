/*
 * Messages copy by creating a fresh instance through the concrete class's no-argument constructor
 * and filling it with copyFrom. Any failure there becomes IllegalStateException. Equality, hashing
 * and printing come from FieldwiseBase.
 */
package core.message;

import core.reflect.FieldwiseBase;

public abstract class Message<M extends Message<M>>
  extends FieldwiseBase
  implements Copyable<M>, Cloneable {

  protected abstract void copyFrom(M message);

  @Override
  public final M clone() {
    try {
      M message = (M) getClass().getDeclaredConstructor().newInstance();
      message.copyFrom((M) this);
      return message;
    } catch (Exception e) {
      throw new IllegalStateException("clone failed", e);
    }
  }

}
