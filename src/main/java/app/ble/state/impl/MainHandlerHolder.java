/*
 * Builds a Handler bound to the main thread's Looper inside an atomic reference, then rejects a
 * null clock with IllegalArgumentException.
 */
package app.ble.state.impl;

import android.os.Handler;
import android.os.Looper;

import app.timing.Clock;

import java.util.concurrent.atomic.AtomicReference;

public final class MainHandlerHolder {
    public MainHandlerHolder(final Clock clock) {
        final AtomicReference<Handler> mainHandler = new AtomicReference<>(
                new Handler(Looper.getMainLooper()));

        if (clock == null) throw new IllegalArgumentException("'null' argument");
    }
}
