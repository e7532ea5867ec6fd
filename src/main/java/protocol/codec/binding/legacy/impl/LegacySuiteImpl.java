/*
 * Binds LegacySuite.suiteId (1) to the codec the given factory creates for it. Reading that field
 * first initializes LegacySuite.
 */
package protocol.codec.binding.legacy.impl;

import codec.CodecFactory;
import protocol.codec.binding.base.AbstractSuiteBinding;
import protocol.codec.binding.legacy.LegacySuite;
import protocol.codec.binding.legacy.LegacySuiteType;

public final class LegacySuiteImpl extends AbstractSuiteBinding implements LegacySuiteType {

    public LegacySuiteImpl(final CodecFactory codec) {
        super(LegacySuite.suiteId, codec);
    }
}
