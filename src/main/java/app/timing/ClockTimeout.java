/*
 * Reports whether more than the given duration has passed since construction or the last reset,
 * measured in the injected clock's units.
 */
package app.timing;

public final class ClockTimeout implements Timeout {
    private final Clock clock;
    private final long duration;

    private long lastReset;

    public ClockTimeout(final Clock clock, final long duration) {
        if (clock == null) throw new IllegalArgumentException("'null' argument");
        if (!(duration >= 0)) throw new IllegalArgumentException("argument out of range (>=0)");

        this.clock = clock;
        this.duration = duration;
        this.lastReset = clock.now();
    }

    @Override
    public final void reset() {
        this.lastReset = this.clock.now();
    }

    @Override
    public final boolean isExpired() {
        final long now = this.clock.now();
        final long diff = now - this.lastReset;
        // A reading earlier than the last reset counts as expired. With duration 100, a difference
        // of exactly 100 is not yet expired, but 101 is.
        if (diff < 0) return true;
        else return diff > this.duration;
    }
}
