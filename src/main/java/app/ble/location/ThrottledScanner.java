/*
 * Adds start throttling to the location scanner. The times of the last five successful platform
 * starts are kept, and a further start within 30000 clock units of the oldest of them is refused
 * with StateException, whose message gives the earliest allowed time.
 */
package app.ble.location;

import android.content.Context;

import app.ble.common.PhyFeatures;
import d.c.c.a.a.error.ConnectionException;
import d.c.c.a.a.error.ReadException;
import d.c.c.a.a.error.StateException;
import app.kit.ble.core.impl.platform.adapter.BluetoothAdapterApi;
import scan.Scanner;
import app.timing.Clock;

import java.util.ArrayList;
import java.util.List;

public class ThrottledScanner extends LocationScanner
    implements Scanner {

    /**
     * Start times in call order, oldest at index 0, never more than five; verifyAdapter and
     * startPlatformScan reach it only from startScan, which holds the instance lock.
     */
    private final List<Long> recentScanTimes;

    public ThrottledScanner(Clock clock, Context context) {

        super(clock, context);

        this.recentScanTimes = new ArrayList<Long>(5);
    }

    @Override
    protected final void verifyAdapter(BluetoothAdapterApi adapter)
        throws ReadException, ConnectionException {

        super.verifyAdapter(adapter);

        if (adapter == null) {

            throw new IllegalArgumentException("'null' argument");
        }

        List<Long> recentScanTimes = this.recentScanTimes;
        // Example: starts at 0, 5000, 10000, 15000 and 20000 with now at 25000 give a span of
        // 25000, below 30000, so the start is refused and 30000 is reported as the next allowed
        // time; at now 30000 it is allowed. With fewer than five entries no check is made.
        if (recentScanTimes.size() >= 5) {

            Clock clock = this.clock;
            long now = clock.now();
            Long firstScanTs = recentScanTimes.get(0);

            long span = (now - firstScanTs.longValue());
            if (span < 30000L) {

                long earliestScanTs = (firstScanTs.longValue() + 30000L);

                StateException error = new StateException("app is scanning too frequently, next possible start ts: " + earliestScanTs);
                throw error;
            }
        }
    }

    @Override
    protected final void startPlatformScan(BluetoothAdapterApi adapter, PhyFeatures phyFeatures) {

        // Recorded only after the parent start returned, so failed starts do not count toward the
        // limit.
        super.startPlatformScan(adapter, phyFeatures);

        Clock clock = this.clock;
        long now = clock.now();

        List<Long> recentScanTimes = this.recentScanTimes;
        // Dropping index 0 keeps the window at the five most recent starts.
        if (recentScanTimes.size() >= 5) {

            // remove oldest elements if necessary
            recentScanTimes.remove(0);
        }

        recentScanTimes.add(Long.valueOf(now));
    }

}
