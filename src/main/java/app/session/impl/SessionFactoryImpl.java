/*
 * Checks its mapper and decoder once, then builds a new SessionHandler per session, with each
 * handler sharing those two collaborators. Any state the mapper or decoder holds is therefore seen
 * by every handler this factory creates.
 */
package app.session.impl;

import app.ble.ScanListener;
import app.ble.advertising.AdvertisingPayload;
import app.device.mapping.DomainMapper;
import app.dp.registry.Registry;
import app.session.SessionFactory;
import decode.FieldDecoder;
import sdk.error.ScanSession;

public final class SessionFactoryImpl implements SessionFactory {

    private final DomainMapper factory;

    private final FieldDecoder resolver;

    public SessionFactoryImpl(final DomainMapper resultFactory,
                              final FieldDecoder resolver,
                              final Registry manager,
                              final AdvertisingPayload advertising) {

        if (resultFactory == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (resolver == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        this.factory = resultFactory;
        this.resolver = resolver;
    }

    @Override
    public final ScanListener createHandler(final ScanSession listener) {

        // A null session fails here, before the handler's own checks run.
        if (listener == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        // No handler is cached; each call returns a distinct listener.
        return new SessionHandler(listener, this.factory, this.resolver);
    }
}
