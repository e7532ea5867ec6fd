/*
 * Monotonic time converted from nanoseconds to milliseconds, with an arbitrary origin.
 */
package app.timing;

public final class NanoClock implements Clock {
    @Override
    public final long now() {
        return System.nanoTime() / 1000000L;
    }
}
