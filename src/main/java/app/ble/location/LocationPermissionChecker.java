package app.ble.location;

import android.content.Context;

import d.c.c.a.a.error.ConnectionException;
import app.kit.ble.core.impl.platform.adapter.BluetoothAdapterApi;
import scan.Scanner;
import app.permission.PermissionChecker;
import app.timing.Clock;

/**
 * Scanner that requires the ACCESS_FINE_LOCATION permission for apps targeting SDK 29+&#46;
 * <p>
 * For apps targeting a lower SDK, the location permission check of {@link ThrottledScanner} is used&#46;
 * <p>
 * When ACCESS_FINE_LOCATION is not granted, a {@link ConnectionException} is being thrown&#46;
 */
public final class LocationPermissionChecker extends ThrottledScanner implements Scanner {
    private final boolean legacyPermissionCheck;

    public LocationPermissionChecker(final Clock clock, final Context context) {
        super(clock, context);
        // The target SDK is read once, at construction; apps targeting below 29 keep the parent's
        // check.
        legacyPermissionCheck = context.getApplicationInfo().targetSdkVersion < 29;
    }

    @Override
    protected final void checkLocationPermission(final BluetoothAdapterApi adapter) throws ConnectionException {
        if (legacyPermissionCheck) {
            super.checkLocationPermission(adapter); // <<< uses the same behaviour as parent
        } else {
            // On this path a null adapter is rejected before the permission lookup; the legacy
            // path leaves argument checks to the parent.
            if (adapter == null) throw new IllegalArgumentException("'null' argument");
            // hasPermission throws IllegalStateException on devices below API 23.
            if (! PermissionChecker.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
                throw new ConnectionException("ACCESS_FINE_LOCATION permission needed");
            }
        }
    }
}
