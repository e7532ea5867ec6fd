/*
 * Collects the integer type codes of the request stages as constants; the private constructor
 * prevents instances.
 */
package model.field;

/**
 * The type codes of the request stages.
 */
public final class TypeCodes {
  public static final int TYPE_43 = 43;
  public static final int TYPE_64 = 64;
  public static final int TYPE_65 = 65;
  public static final int TYPE_66 = 66;
  public static final int TYPE_67 = 67;
  public static final int TYPE_68 = 68;
  public static final int TYPE_69 = 69;
  public static final int TYPE_70 = 70;

  private TypeCodes() {
  }
}
