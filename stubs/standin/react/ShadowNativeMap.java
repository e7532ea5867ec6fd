package standin.react;

import com.facebook.react.bridge.NativeMap;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for React Native's native map storage: the entries live in a Java map.
 */
@Implements(NativeMap.class)
public class ShadowNativeMap {
    final Map<String, Object> values = new LinkedHashMap<>();

    @Implementation
    public String toString() {
        return values.toString();
    }
}
