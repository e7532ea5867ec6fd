/*
 * Holds one timeout per latency class, by default SHORT 1000, NORMAL 5000 and LONG 20000, and
 * copies them between instances through the Message copyFrom hook.
 */
package app.transport.context;

import core.message.Message;
import model.field.Latency;

public final class TimeoutConfig extends Message {

    private int shortTimeout = 1000;
    private int normalTimeout = 5000;
    private int longTimeout = 20000;
    public TimeoutConfig() { }

    public final int getTimeout(Latency latency) {
        if (latency == null)
            throw new IllegalArgumentException("'null' argument");
        switch (latency) {
            case SHORT:
                return shortTimeout;
            case NORMAL:
                return normalTimeout;
            case LONG:
                return longTimeout;
            default:
                // Reached by any other Latency constant, which is reported the same way as a bad
                // argument.
                throw new IllegalArgumentException("unsupported timeout class: " + latency);
        }
    }

    @Override
    protected final void copyFrom(final Message source) {
        // A source that is not a TimeoutConfig fails here with ClassCastException before any field
        // changes.
        final TimeoutConfig other = (TimeoutConfig) source;
        shortTimeout = other.shortTimeout;
        normalTimeout = other.normalTimeout;
        longTimeout = other.longTimeout;
    }
}
