/*
 * Extends the Lollipop scanner with match settings that report every matching advertisement, and
 * refuses to start unless Bluetooth is enabled and a location permission is granted.
 */
package app.ble.location;

import android.Manifest;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import app.ble.common.PhyFeatures;
import d.c.c.a.a.error.ConnectionException;
import d.c.c.a.a.error.ReadException;
import app.kit.ble.core.impl.platform.adapter.BluetoothAdapterApi;
import scan.Scanner;
import app.permission.PermissionChecker;
import app.timing.Clock;

public class LocationScanner extends LollipopScanner
    implements Scanner {

    public LocationScanner(Clock clock, Context context) {

        super(clock, context);
    }

    /**
     * Parent settings are applied first, then match reporting is widened; the builder setters
     * change the builder in place, so the returned references need not be kept.
     */
    @Override
    protected final void configureSettings(ScanSettings.Builder builder, PhyFeatures phyFeatures) {

        super.configureSettings(builder, phyFeatures);

        ScanSettings.Builder ab  = builder;

        ScanSettings.Builder b = ab.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
        b = b.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
        b = b.setNumOfMatches(ScanSettings.MATCH_NUM_MAX_ADVERTISEMENT);
    }

	/**
	 * Order matters: a disabled adapter fails with ReadException before permissions are checked.
	 */
	@Override
	protected void verifyAdapter(BluetoothAdapterApi adapter)
        throws ReadException, ConnectionException {

        checkBluetoothEnabled(adapter);

        checkLocationPermission(adapter);
	}

    /**
     * Passes when either coarse or fine location is granted, checking coarse first; only when both
     * are missing does it throw ConnectionException.
     */
    protected void checkLocationPermission(BluetoothAdapterApi adapter)
        throws ConnectionException {

        if (adapter == null) {

            throw new IllegalArgumentException("'null' argument");
        }

        Context context = this.context;

        boolean coarseLocationGranted = PermissionChecker.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (coarseLocationGranted) {

            return;
        }

        boolean fineLocationGranted = PermissionChecker.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        if (!fineLocationGranted) {

            ConnectionException error = new ConnectionException("ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission needed");
            throw error;
        }
    }
}
