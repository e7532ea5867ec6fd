/*
 * Typed reader that only rejects a null connection factory; the marker is accepted unchecked and
 * neither argument is kept.
 */
package typed.reader.typed.impl;

import link.connection.ConnectionFactory;
import typed.marker.Marker;
import typed.reader.typed.TypedReader;

public final class DefaultTypedReader<S> implements TypedReader<S> {

    public DefaultTypedReader(final ConnectionFactory<S> factory, final Marker marker) {
        if (factory == null) {
            throw new IllegalArgumentException("'null' argument");
        }
    }

}
