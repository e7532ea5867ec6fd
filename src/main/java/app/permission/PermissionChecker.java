package app.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class PermissionChecker {

    /**
     * Checks if the given permission is granted to calling application.
     * This is an API 23+ only feature&#46;
     *
     * @param context a context of the current application
     * @param permission string that represents the permission to be checked
     * @return {@code true} if the permission is granted, {@code false} otherwise
     * @throws IllegalStateException if permission check is not supported
     */
    public static boolean hasPermission(final Context context, final String permission) {
        if (context == null) throw new IllegalArgumentException("'null' argument");
        // permission must be non-empty; a null permission fails here with NullPointerException,
        // not IllegalArgumentException.
        if (permission.length() == 0) throw new IllegalArgumentException("argument has an invalid length");

        // Context.checkSelfPermission exists only from API 23 (M), so older devices get an
        // exception rather than a false answer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            throw new IllegalStateException("checkSelfPermission(..) not supported in SDK <23");
        }

        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
