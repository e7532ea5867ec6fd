/*
 * Creates ClockTimeout instances that share one clock; a null clock is rejected only when
 * newTimeout constructs a timeout.
 */
package app.timing;

public final class ClockTimeoutFactory implements TimeoutFactory {
    protected final Clock clock;

    public ClockTimeoutFactory(final Clock clock) {
        this.clock = clock;
    }

    @Override
    public final Timeout newTimeout(final long duration) {
        return new ClockTimeout(this.clock, duration);
    }
}
