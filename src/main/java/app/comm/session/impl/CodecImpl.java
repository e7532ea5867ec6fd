/*
 * Validates the arguments for a per-device codec: a mac string, an Android context, a BLE adapter
 * and a clock. Each missing argument is rejected with IllegalArgumentException, and none of the
 * arguments is stored.
 */
package app.comm.session.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.ble.Adapter;
import app.ble.common.ShortUuid;
import app.comm.session.Codec;
import app.timing.Clock;

public final class CodecImpl implements Codec {

    static {
        ShortUuid.fromUuid16(65113);
    }

    public CodecImpl(final String mac,
                              final Context context,
                              final Adapter adapter,
                              final Clock logger) {

        // The Handler is created and discarded before any argument is checked, so it is built even
        // when the constructor then throws.
        new Handler(Looper.getMainLooper());

        if (mac == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (mac.length() == 0) {
            throw new IllegalArgumentException("argument has an invalid length");
        }
        if (context == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (adapter == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (logger == null) {
            throw new IllegalArgumentException("'null' argument");
        }
    }

}
