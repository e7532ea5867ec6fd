/*
 * Null-aware equality for values that may be arrays, reading elements through
 * java.lang.reflect.Array so primitive and object arrays are handled the same way. arrayEquals
 * compares elements one level deep with equals, while deepEquals recurses into nested arrays.
 */
package app.tzdata;

import java.lang.reflect.Array;

public final class DeepEquals {

  public static <T> boolean arrayEquals(T left, T right) {
    if (left == right) {
      return true;
    }
    if (left == null || right == null) {
      return false;
    }

    if (left.getClass().isArray()) {
      if (!right.getClass().isArray()) {
        return false;
      }
      // Array.get boxes primitive elements, so arrayEquals(new int[]{1}, new Integer[]{1}) is
      // true.
      int length = Array.getLength(left);
      if (length != Array.getLength(right)) {
        return false;
      }
      for (int i = 0; i < length; i++) {
        Object l = Array.get(left, i);
        Object r = Array.get(right, i);
        if (l == r) {
          continue;
        }
        if (l == null || r == null) {
          return false;
        }
        // Nested arrays reach Object.equals here, so two distinct inner arrays with the same
        // content are unequal.
        if (!l.equals(r)) {
          return false;
        }
      }
      return true;
    }

    return left.equals(right);
  }

  public static <T> boolean deepEquals(T left, T right) {
    if (left == right) {
      return true;
    }
    if (left == null || right == null) {
      return false;
    }

    if (left.getClass().isArray()) {
      if (!right.getClass().isArray()) {
        return false;
      }
      int length = Array.getLength(left);
      if (length != Array.getLength(right)) {
        return false;
      }
      for (int i = 0; i < length; i++) {
        Object l = Array.get(left, i);
        Object r = Array.get(right, i);
        // The recursion makes two int[][] values equal when their inner int[] contents match.
        if (!deepEquals(l, r)) {
          return false;
        }
      }
      return true;
    }

    return left.equals(right);
  }
  
}
