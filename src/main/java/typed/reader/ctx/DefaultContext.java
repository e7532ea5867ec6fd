/*
 * Marker context that only rejects a null session opener or a null session factory; it keeps
 * neither argument after construction.
 */
package typed.reader.ctx;

import app.net.session.SessionFactory;
import session.channel.SessionOpener;
import typed.marker.Marker;

public final class DefaultContext implements Marker {

    public DefaultContext(final SessionOpener config, final SessionFactory factory) {
        if (config == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        if (factory == null) {
            throw new IllegalArgumentException("'null' argument");
        }
    }

}
