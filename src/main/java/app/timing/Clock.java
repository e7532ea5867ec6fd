/*
 * Source of the current time as a long; ClockTimeout reads it on every reset and check.
 */
package app.timing;

public interface Clock {
    long now();
}
