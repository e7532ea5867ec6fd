/*
 * Produces ByteArrayWriter instances with the default 16-byte capacity or one the caller chooses;
 * the writer constructor rejects negative capacities.
 */
package app.codec.buffer.impl;

import app.codec.buffer.DataWriter;
import app.codec.buffer.WriterFactory;

public final class WriterFactoryImpl implements WriterFactory {
    @Override
    public final DataWriter createWithCapacity(final int capacity) {
        return new ByteArrayWriter(capacity);
    }

    @Override
    public final DataWriter create() {
        return new ByteArrayWriter();
    }
}
