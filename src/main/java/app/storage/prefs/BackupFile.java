/*
 * Reads and writes one text file at a fixed path relative to the device's external storage
 * directory. The path is built once in the constructor, while the storage directory and mount
 * state are looked up on every read or write, so a later remount is picked up. Reading accepts
 * read-only media, but writing needs fully mounted storage. Both directions convert text with the
 * platform default charset.
 */
package app.storage.prefs;

import android.os.Environment;

import io.streams.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BackupFile {

    private final String relativePath;

    public BackupFile(final String directory, final String fileName) {

        if (directory == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        else if (directory.length() == 0) {
            throw new IllegalArgumentException("argument has an invalid length");
        }

        if (fileName == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        else if (fileName.length() == 0) {
            throw new IllegalArgumentException("argument has an invalid length");
        }

        // create a relative path to the file in a hidden
        // directory below the external storage directory
        final StringBuilder builder = new StringBuilder();
        // The leading dot makes the top directory hidden; for directory "backup" and file
        // "prefs.json" the path is ".backup/prefs.json" on a system using '/' as the separator.
        builder.append(".");
        builder.append(directory);
        builder.append(File.separator);
        builder.append(fileName);

        final String file = builder.toString();
        this.relativePath = file;
    }

    public final String read()
            throws IOException {

        final File storage = Environment.getExternalStorageDirectory();

        final File file = new File(storage, this.relativePath);

        boolean mExternalStorageAvailable = false;
        final String externalStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(externalStorageState)
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals(externalStorageState)) {
            // We can at least read the media
            mExternalStorageAvailable = true;
        }

        if (!mExternalStorageAvailable) {
            throw new IOException("External Storage not readable");
        }
        // A missing file is reported with its absolute path so the caller sees where the lookup
        // went.
        if (!file.exists()) {
            throw new FileNotFoundException(file.getAbsolutePath());
        }

        FileInputStream input = null;
        try {
            input = new FileInputStream(file);

            final ByteArrayOutputStream output = new ByteArrayOutputStream();

            StreamUtils.copy(input, output);

            // Decodes the whole file with the platform default charset, matching the bytes that
            // write produces.
            return output.toString();
        }
        catch (final RuntimeException ex) {

            // Runtime failures while copying are wrapped so callers only need to handle
            // IOException.
            throw new IOException("read failed", ex);
        }
        finally {
            // close stream
            StreamUtils.closeQuietly(input);
        }
    }

    /**
     * Refuses null data before touching storage; the whole string replaces the file contents.
     */
    public final void write(final String data)
            throws IOException {

        if (data == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        final File storage = Environment.getExternalStorageDirectory();

        final File backupFile = new File(storage, this.relativePath);

        boolean mExternalStorageAvailable = false;
        final String externalStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
            // We can read and write the media
            mExternalStorageAvailable = true;
        }

        if (!mExternalStorageAvailable) {
            throw new IOException("External Storage not writable");
        }

        // make folders recursively if missing
        final File parent = backupFile.getParentFile();
        if (!parent.exists()) {

            final boolean onSuccess = parent.mkdirs();
            // If mkdirs returns false, the write fails before any file is opened.
            if (!onSuccess) {

                throw new IOException("failed to prepare parent directory for file: '" + backupFile.getAbsolutePath() + "'");
            }
        }

        // Opening without append truncates an existing backup; try-with-resources closes the
        // stream even when write or flush throws.
        try (FileOutputStream output = new FileOutputStream(backupFile)) {

            output.write(data.getBytes());
            output.flush();
        }
    }
}
