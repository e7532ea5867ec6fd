/*
 * Self-typed marker tying a type to Cloneable, with no methods.
 */
package core.message;

public interface Copyable<T extends Copyable<T>>
  extends Cloneable {

}
