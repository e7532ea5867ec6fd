package standin.react;

import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.ReadableType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native reads of a React Native map.
 */
@Implements(ReadableNativeMap.class)
public class ShadowReadableNativeMap extends ShadowNativeMap {
    @Implementation
    protected String[] importKeys() {
        return values.keySet().toArray(new String[0]);
    }

    @Implementation
    protected Object[] importValues() {
        return values.values().toArray();
    }

    @Implementation
    protected Object[] importTypes() {
        // Anything that is not null, Boolean or Number is typed String here, never Map or Array.
        return values.values().stream().map(v -> v == null ? ReadableType.Null
            : v instanceof Boolean ? ReadableType.Boolean
            : v instanceof Number ? ReadableType.Number : ReadableType.String).toArray();
    }
}
