/*
 * String key-value store whose in-memory values are persisted by load and save and copied to or
 * from a BackupFile.
 */
package app.storage;

import app.storage.prefs.BackupFile;

public interface PreferenceStore {

    String getValue(String type);

    void exportToBackup(BackupFile path) throws StorageException;

    void putValue(String type,
                  String value);

    boolean load() throws StorageException;

    void save() throws StorageException;

    void importFromBackup(BackupFile path) throws StorageException;
}
