/*
 * Restartable deadline: reset restarts the interval, and isExpired reports whether it has elapsed.
 */
package app.timing;

public interface Timeout {
    void reset();
    boolean isExpired();
}
