/*
 * Binds ExtendedSuite.suiteId to the codec the given factory creates for it. Reading that
 * non-constant static field first initializes ExtendedSuite, which runs its static block.
 */
package protocol.codec.binding.extended.impl;

import codec.CodecFactory;
import protocol.codec.binding.base.AbstractSuiteBinding;
import protocol.codec.binding.extended.ExtendedSuite;
import protocol.codec.binding.extended.ExtendedSuiteType;

public final class ExtendedSuiteImpl extends AbstractSuiteBinding implements ExtendedSuiteType {

    public ExtendedSuiteImpl(final CodecFactory codec) {
        super(ExtendedSuite.suiteId, codec);
    }
}
