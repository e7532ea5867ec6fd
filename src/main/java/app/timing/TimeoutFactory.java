/*
 * Creates Timeout objects for a given duration, so callers need not know the clock.
 */
package app.timing;

public interface TimeoutFactory {
    Timeout newTimeout(long duration);
}
