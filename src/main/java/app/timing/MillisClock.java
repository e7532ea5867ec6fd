/*
 * Wall-clock milliseconds since the epoch; readings can jump when the system time changes.
 */
package app.timing;

public final class MillisClock implements Clock {
    @Override
    public final long now() {
        return System.currentTimeMillis();
    }
}
