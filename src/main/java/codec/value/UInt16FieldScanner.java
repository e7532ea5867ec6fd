/*
 * Scans the given classes' declared fields for those that are both static and final and whose
 * declared type is exactly UInt16Value; the constructor runs this scan when it is built.
 */
package codec.value;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public final class UInt16FieldScanner {

    public UInt16FieldScanner(final Class<?>[] classes) {
        findStaticFields(classes);
    }

    private static List<Field> findStaticFields(final Class<?>[] classes) {
        if (classes == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        List<Field> list = new ArrayList<>();

        for (Class<?> current : classes) {
            // getDeclaredFields covers only fields declared by each class itself, not inherited
            // ones, so superclasses must be passed explicitly to be scanned.
            for (Field field : current.getDeclaredFields()) {
                int modifiers = field.getModifiers();

                // equals on the type demands an exact match, so fields typed as a subclass or
                // supertype of UInt16Value are not collected.
                if (UInt16Value.class.equals(field.getType()) &&
                        Modifier.isStatic(modifiers) &&
                        Modifier.isFinal(modifiers)) {
                    list.add(field);
                }
            }
        }

        return list;
    }

}
