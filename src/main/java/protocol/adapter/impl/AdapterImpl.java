/*
 * Adapter whose constructor takes a CodecSource; the class has no fields.
 */
package protocol.adapter.impl;

import protocol.adapter.Adapter;
import protocol.source.CodecSource;

public final class AdapterImpl implements Adapter {

    public AdapterImpl(final CodecSource source) {
        super();
    }
}
