/*
 * Checks that a store, a device and request options are all supplied, throwing
 * IllegalArgumentException otherwise. None of them is kept.
 */
package app.comm.session.impl;

import app.comm.session.Channel;
import app.comm.session.Store;
import sdk.device.info.Blob;
import sdk.model.RequestOptions;

public final class SessionImpl implements Channel {

    /**
     * Package-private, so only code in this package can construct it.
     */
    SessionImpl(final Store store, final Blob device, final RequestOptions options) {

	if(store == null) {
	    throw new IllegalArgumentException("'null' argument");
	}

	if(device == null) {
	    throw new IllegalArgumentException("'null' argument");
	}

	if(options == null) {
	    throw new IllegalArgumentException("'null' argument");
	}
    }
}
