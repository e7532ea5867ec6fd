/*
 * Waits until a non-null value appears in a shared AtomicReference, the timeout passes or the flag
 * is cleared, then takes it out. A thread that calls notify on that reference ends the wait early.
 */
package app.util.sync;

import app.timing.Clock;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class AtomicWaiter {

    public static <T> T awaitAndTake(
            AtomicReference<T> target, int timeoutMs,
            Clock clock, AtomicBoolean keepWaiting
    ) throws InterruptedException {
        if (target == null) { throw new IllegalArgumentException("'null' argument"); }
        if (timeoutMs < 0) { throw new IllegalArgumentException("argument out of range (>=0)"); }
        if (clock == null) { throw new IllegalArgumentException("'null' argument"); }
        if (keepWaiting == null) { throw new IllegalArgumentException("'null' argument"); }

        final long deadline = clock.now() + timeoutMs;
        long delta = timeoutMs;
        T value;
        synchronized (target) {
            while (delta >= 0 && keepWaiting.get() && (target.get() == null)) {
                // wait(0) would block with no limit, so a zero remainder becomes 1 ms.
                if (delta == 0) { delta = 1; }
                target.wait(delta);
                delta = deadline - clock.now();
            }
            // Leaves null behind so each value is taken once, and yields null on timeout.
            value = target.getAndSet(null);
        }

        return value;
    }
}
