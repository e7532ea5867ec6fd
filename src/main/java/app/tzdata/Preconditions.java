/*
 * Argument checks that throw IllegalArgumentException when an int falls outside an inclusive
 * range, a long is outside the unsigned 32-bit range, a string or array has the wrong length, or
 * an array or element is null.
 */
package app.tzdata;

public final class Preconditions {
  
  /**
   * Both bounds are inclusive, so checkRange(5, 0, 5) passes.
   */
  public static void checkRange(int value, int min, int max) {
    if (value < min || value > max) {
      throw new IllegalArgumentException("argument out of range (" + min + ".." + max + ")");
    }
  }

  public static void checkUint32(long value) {
    // Accepts 0 through 4294967295 inclusive, so -1 and 4294967296 both fail.
    boolean inTargetRange = value >= 0 && value <= 0xFFFFFFFFL;
    if (!inTargetRange) {
      throw new IllegalArgumentException("argument out of range (UINT32)");
    }
  }

  public static void checkStringLength(String value, int size) {
    if (value == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    if (value.length() != size) {
      throw new IllegalArgumentException("argument has an invalid length");
    }
  }

  public static void checkByteArrayLength(byte[] data, int size) {
    if (data == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    checkArraySize(data.length, size, size);
  }

  /**
   * Requires exactly six elements, so a five- or seven-element array fails.
   */
  public static void checkSixInts(int[] data) {
    if (data == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    checkArraySize(data.length, 6, 6);
  }

  public static <T> void checkNoNulls(T[] data) {
    if (data == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    for (int i = 0; i < data.length; i++) {
      if (data[i] == null) {
        throw new IllegalArgumentException("'null' elements not permitted");
      }
    }
  }

  /**
   * Separate bounds let the message tell too short from too long; both callers here pass the same
   * value as min and max.
   */
  private static void checkArraySize(int length, int min, int max) {
    if (length < min) {
      throw new IllegalArgumentException("argument array too small - min: " + min);
    }
    if (length > max) {
      throw new IllegalArgumentException("argument array too large - max: " + max);
    }
  }
  
}
