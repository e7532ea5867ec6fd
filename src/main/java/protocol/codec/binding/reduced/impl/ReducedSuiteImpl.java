/*
 * Binds ReducedSuite.suiteId (0) to the codec the given factory creates for it. Reading that field
 * first initializes ReducedSuite.
 */
package protocol.codec.binding.reduced.impl;

import codec.CodecFactory;
import protocol.codec.binding.base.AbstractSuiteBinding;
import protocol.codec.binding.reduced.ReducedSuite;
import protocol.codec.binding.reduced.ReducedSuiteType;

public final class ReducedSuiteImpl extends AbstractSuiteBinding implements ReducedSuiteType {

    public ReducedSuiteImpl(final CodecFactory codec) {
        super(ReducedSuite.suiteId, codec);
    }
}
