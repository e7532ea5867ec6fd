/*
 * Collects and memoises, per class, the instance fields of the class, its superclasses below
 * Object and their interfaces, each made accessible, as an unmodifiable list. The map is
 * concurrent, so racing callers may scan the same class twice, with the later put replacing the
 * earlier list.
 */
package core.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FieldCache {
  private final static Map<Class<?>, List<Field>> cache;

  static {
    cache = new ConcurrentHashMap<>();
  }

  public static List<Field> getFields(Class<?> clazz) {
    if (clazz == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    if (!cache.containsKey(clazz)) {
      List<Field> fields = new ArrayList<>();
      Class<?> current = clazz;
      // Walks upward from the class itself, so subclass fields come before inherited ones; this
      // order is the order in which hashCode and toString visit fields.
      while (current != null && current != Object.class) {
        Field[] declared = current.getDeclaredFields();
        if (declared != null && declared.length != 0) {
          for (Field field : declared) {
            if (Modifier.isStatic(field.getModifiers())) {
              continue;
            }
            // Lets ReflectiveValue read private fields with Field.get.
            field.setAccessible(true);
            fields.add(field);
          }
        }
        // Interface fields are implicitly static, so these recursive lookups add no fields.
        if (!current.isInterface()) {
          for (Class<?> i : current.getInterfaces()) {
            fields.addAll(getFields(i));
          }
        }
        Class<?> superclass = current.getSuperclass();
        current = superclass;
      }
      cache.put(clazz, Collections.unmodifiableList(fields));
    }
    return cache.get(clazz);
  }
  
}
