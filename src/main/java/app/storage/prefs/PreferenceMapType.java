/*
 * Captures Map<String, String> as a runtime Type for Gson deserialization.
 */
package app.storage.prefs;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final class PreferenceMapType
extends TypeToken<Map<String, String>> {

}
