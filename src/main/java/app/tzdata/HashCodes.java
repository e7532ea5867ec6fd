/*
 * Folds values into a running hash by multiplying by 31 and adding the value's hash. Arrays get
 * special treatment so that arrays with equal content give equal hashes. combineHash recurses into
 * arrays of arrays through nestedArrayHash and primitiveArrayHash. combineFlatHash hashes only one
 * level, using Arrays.hashCode for each primitive element type and for object arrays.
 */
package app.tzdata;

import java.util.Arrays;

public final class HashCodes {

  public static int combineHash(int hash, Object value) {
    if (value == null) {
      // A null value contributes 0, as in the usual null hash.
      return 31 * hash;
    } else if (value.getClass().isArray()) {
      return nestedArrayHash(hash, value);
    } else {
      return 31 * hash + (value == null ? 0 : value.hashCode());
    }
  }

  public static int combineFlatHash(int hash, Object value) {
    if (value == null) {
      return 31 * hash;
    }
    if (value.getClass().isArray()) {
      Class<?> elementCls = value.getClass().getComponentType();
      if (elementCls == null) {
        throw new IllegalArgumentException("unsupported class: '" + value.getClass());
      }
      if (elementCls.isPrimitive()) {
        if (elementCls == byte.class) {
          return 31 * hash + Arrays.hashCode((byte[])value);
        } else if (elementCls == boolean.class) {
          return 31 * hash + Arrays.hashCode((boolean[])value);
        } else if (elementCls == char.class) {
          return 31 * hash + Arrays.hashCode((char[])value);
        } else if (elementCls == long.class) {
          return 31 * hash + Arrays.hashCode((long[])value);
        } else if (elementCls == short.class) {
          return 31 * hash + Arrays.hashCode((short[])value);
        } else if (elementCls == int.class) {
          return 31 * hash + Arrays.hashCode((int[])value);
        } else if (elementCls == float.class) {
          return 31 * hash + Arrays.hashCode((float[])value);
        } else if (elementCls == double.class) {
          return 31 * hash + Arrays.hashCode((double[])value);
        }
        return 0;
      }
      // Object arrays hash each element with hashCode, so an inner array counts by identity here.
      return 31 * hash + Arrays.hashCode((Object[])value);
    }

    return 31 * hash + value.hashCode();
  }

  private static int primitiveArrayHash(Object value) {
    Class<?> elementCls = value.getClass().getComponentType();
    if (elementCls == byte.class) {
      return Arrays.hashCode((byte[])value);
    } else if (elementCls == boolean.class) {
      return Arrays.hashCode((boolean[])value);
    } else if (elementCls == char.class) {
      return Arrays.hashCode((char[])value);
    } else if (elementCls == long.class) {
      return Arrays.hashCode((long[])value);
    } else if (elementCls == short.class) {
      return Arrays.hashCode((short[])value);
    } else if (elementCls == int.class) {
      return Arrays.hashCode((int[])value);
    } else if (elementCls == float.class) {
      return Arrays.hashCode((float[])value);
    } else if (elementCls == double.class) {
      return Arrays.hashCode((double[])value);
    }
    throw new IllegalArgumentException("unsupported element class: '" + elementCls.getName() + "'");
  }

  /**
   * Multiplies the running hash by 31 first, then adds the content hash. For an array of arrays,
   * each non-null inner array is hashed recursively from that multiplied hash and the results are
   * summed, with a null inner array adding 1, so the order of the inner arrays does not change the
   * result. Example: combineHash(1, new int[][]{{1},{2}}) sets hash to 31. The inner arrays give
   * 961+32=993 and 961+33=994. The result is 31+1987=2018, and it is the same with the inner
   * arrays swapped.
   */
  private static int nestedArrayHash(int hash, Object value) {
    hash *= 31;
    Class<?> elementCls = value.getClass().getComponentType();
    if (elementCls == null) {
      throw new IllegalArgumentException("unsupported class: '" + value.getClass());
    }
    if (elementCls.isPrimitive()) {
      hash += primitiveArrayHash(value);
    } else if (elementCls.isArray()) {
      int qhash = 0;
      Object[] objects = (Object[])value;
      for (int i = 0; i < objects.length; i++) {
        Object o = objects[i];
        qhash += null != o ? nestedArrayHash(hash, o) : 1;
      }
      hash += qhash;
    } else {
      hash += Arrays.hashCode((Object[])value);
    }
    return hash;
  }

}
