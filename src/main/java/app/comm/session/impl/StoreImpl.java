/*
 * Builds and opens a transport session at construction. It creates default codec and protocol
 * factories and makes a stream for the BLE adapter. It then passes the protocol factory's codec
 * holder, adapter and types to a TransportSession and opens it immediately.
 */
package app.comm.session.impl;

import app.ble.Adapter;
import app.comm.session.Store;
import protocol.ProtocolFactory;
import protocol.factory.DefaultProtocolFactory;
import transport.api.Transport;
import transport.codec.CodecFactory;
import transport.codec.factory.DefaultCodecFactory;
import transport.session.TransportSession;

public final class StoreImpl implements Store {

    public StoreImpl(final Adapter adapter) {

	if(adapter == null) {
	    throw new IllegalArgumentException("'null' argument");
	}

	final CodecFactory codecFactory = new DefaultCodecFactory();
	final ProtocolFactory protocolFactory = new DefaultProtocolFactory();

	// Both return values are discarded.
	protocolFactory.getCodec();
	codecFactory.createStream(adapter);

	this.store = new TransportSession(protocolFactory.getCodecHolder(), protocolFactory.getAdapter(), protocolFactory.getTypes());
	this.store.openChannel();
    }

    /**
     * Opened in the constructor and never closed anywhere in this class.
     */
    private final Transport store;
}
