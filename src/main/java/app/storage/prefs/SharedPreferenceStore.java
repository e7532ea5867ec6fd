/*
 * Keeps preferences in an in-memory map and persists the whole map as one encrypted string. Saving
 * and exporting serialize the map to JSON with Gson and encrypt it with AesEncryptor; loading and
 * importing reverse both steps and replace the map's contents. The same encoded form goes to
 * SharedPreferences and to a BackupFile, so a backup holds exactly what save would store.
 */
package app.storage.prefs;

import android.content.SharedPreferences;

import app.codec.error.CodecException;
import app.storage.PreferenceStore;
import app.storage.StorageException;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public final class SharedPreferenceStore implements PreferenceStore {

    /**
     * Holds the current values; getValue and putValue touch only this map until save or
     * exportToBackup writes it out.
     */
    private final Map<String, String> values = new HashMap<>();

    private final SharedPreferences preferences;

    private final AesEncryptor encryptor;

    public SharedPreferenceStore(final SharedPreferences preferences,
                                 final AesEncryptor encryptor) {
        super();
        if (preferences == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        this.preferences = preferences;
        this.encryptor = encryptor;
    }

    private void decodeValues(final String encryptedString)
            throws StorageException {

        Map<String, String> decoded;
        try {
            final String decryptedString = this.encryptor.decrypt(encryptedString);

            final PreferenceMapType type = new PreferenceMapType();
            final Type objectType = type.getType();

            final Gson gson = new Gson();
            decoded = gson.fromJson(decryptedString, objectType);
        }
        catch (final CodecException | RuntimeException ex) {
            throw new StorageException("Failed to decode preferences", ex);
        }

        // The map is cleared only after decryption and parsing succeed, so a failed load or import
        // keeps the previous values.
        this.values.clear();
        this.values.putAll(decoded);
    }

    private String encodeValues()
            throws StorageException {

        try {
            final Gson gson = new Gson();
            final String json = gson.toJson(this.values);

            return this.encryptor.encrypt(json);
        }
        catch (final RuntimeException | CodecException ex) {

            throw new StorageException("Failed to encode preferences", ex);
        }
    }

    @Override
    public final String getValue(final String key) {
        // An empty key is rejected, and a null key fails on the length call with
        // NullPointerException. Missing keys return null.
        if (key.length() == 0) {
            throw new IllegalArgumentException("argument has an invalid length");
        }

        return this.values.get(key);
    }

    @Override
    public final void exportToBackup(final BackupFile backupFile)
            throws StorageException {

        if (backupFile == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        // Encoding happens before the file is touched, so an encoding failure leaves an existing
        // backup unchanged.
        final String encoded = this.encodeValues();

        try {
            backupFile.write(encoded);
        }
        catch (final IOException | RuntimeException ex) {

            throw new StorageException("failed to store preferences in backup file", ex);
        }
    }

    @Override
    public final void putValue(final String key, final String value) {
        if (key.length() == 0) {
            throw new IllegalArgumentException("argument has an invalid length");
        }

        this.values.put(key, value);
    }

    @Override
    public final boolean load() throws StorageException {
        // An absent preference falls back to the empty default, which counts as nothing stored.
        final String stored = this.preferences.getString("ISEO_PREFERENCES", "");

        if (stored == null || stored.isEmpty()) {
            // Returning false leaves the in-memory values untouched.
            return false;
        }

        this.decodeValues(stored);

        return true;
    }

    @Override
    public final void save() throws StorageException {
        final String obfuscated = this.encodeValues();

        final SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString("ISEO_PREFERENCES", obfuscated);
        // apply commits to memory at once and writes to disk asynchronously, so this method cannot
        // report disk write failures.
        editor.apply();
    }

    @Override
    public final void importFromBackup(final BackupFile backupFile)
            throws StorageException {

        if (backupFile == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        final String stored;
        try {
            stored = backupFile.read();
        }
        catch (final IOException ex) {
            // Only IOException needs handling because read wraps its runtime failures in
            // IOException.
            throw new StorageException("Failed to load preferences from backup file", ex);
        }
        this.decodeValues(stored);
    }
}
