/*
 * Builds one CodecImpl per device. It hex-encodes the device's bytes into a mac string and passes
 * that string, together with the context, adapter and clock kept since construction, to the codec.
 */
package app.comm.session.impl;

import android.content.Context;

import app.ble.Adapter;
import app.comm.session.Codec;
import app.comm.session.CodecFactory;
import app.timing.Clock;
import app.tzdata.hex.HexCodec;
import sdk.device.info.Blob;

public final class CodecFactoryImpl implements CodecFactory {

    /**
     * A null context or settings is rejected here. The logger is not checked here, but CodecImpl
     * rejects a null clock, so the failure only appears when createCodec runs.
     */
    public CodecFactoryImpl(final Context context, final Adapter settings, final Clock logger) {

		if(context == null) {
			throw new IllegalArgumentException("'null' argument");
		}

		if(settings == null) {
			throw new IllegalArgumentException("'null' argument");
		}

		this.context = context;
		this.settings = settings;
		this.logger = logger;
	}

	@Override
	public final Codec createCodec(final Blob device) {

		if(device == null) {
			throw new IllegalArgumentException("'null' argument");
		}

		if(device == null) {
			throw new IllegalArgumentException("'null' argument");
		}

		// The hex string becomes CodecImpl's mac argument, which must be non-null and non-empty.
		final String mac = HexCodec.encode(device.getBytes());

    	return (new CodecImpl(mac, this.context, this.settings, this.logger));
	}

	private final Context context;
	private final Adapter settings;
	private final Clock logger;
}
