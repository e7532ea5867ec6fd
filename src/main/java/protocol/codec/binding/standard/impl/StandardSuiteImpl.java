/*
 * Binds StandardSuite.suiteId (4) to the codec the given factory creates for it. Reading that
 * field first initializes StandardSuite.
 */
package protocol.codec.binding.standard.impl;

import codec.CodecFactory;
import protocol.codec.binding.base.AbstractSuiteBinding;
import protocol.codec.binding.standard.StandardSuite;
import protocol.codec.binding.standard.StandardSuiteType;

public final class StandardSuiteImpl extends AbstractSuiteBinding implements StandardSuiteType {

    public StandardSuiteImpl(final CodecFactory codec) {
        super(StandardSuite.suiteId, codec);
    }
}
