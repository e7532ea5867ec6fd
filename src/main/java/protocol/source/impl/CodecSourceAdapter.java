/*
 * CodecSource built over a checksum factory. Construction rejects null with
 * IllegalArgumentException, and the class has no fields.
 */
package protocol.source.impl;

import app.checksum.ChecksumFactory;
import protocol.source.CodecSource;

public final class CodecSourceAdapter implements CodecSource {

    public CodecSourceAdapter(final ChecksumFactory factory) {
        super();
        if (factory == null) {
            throw new IllegalArgumentException("'null' argument");
        }
    }
}
