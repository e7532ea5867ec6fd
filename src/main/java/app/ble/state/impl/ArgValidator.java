/*
 * Only checks its timeout factory argument, throwing IllegalArgumentException on null; nothing is
 * stored.
 */
package app.ble.state.impl;

import app.timing.TimeoutFactory;

public final class ArgValidator {
    public ArgValidator(final TimeoutFactory timeoutFactory) {
        if (timeoutFactory == null) throw new IllegalArgumentException("'null' argument");
    }
}
