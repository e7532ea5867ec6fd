/*
 * Shared base for the four suite bindings. A subclass passes its suite id and a codec factory. The
 * constructor asks that factory for the suite's codec and wraps both in a SuiteIdBinding that
 * stays fixed for the object's life.
 */
package protocol.codec.binding.base;

import codec.CodecFactory;
import codec.value.UInt8Value;
import protocol.codec.binding.BindingHolder;
import protocol.codec.ids.SuiteIdBinding;
import protocol.source.SuiteCodec;

public abstract class AbstractSuiteBinding implements BindingHolder {

    protected final CodecFactory codec;

    protected final SuiteIdBinding binding;

    public AbstractSuiteBinding(final UInt8Value suiteId, final CodecFactory codec) {
        super();
        if (suiteId == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (codec == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        this.codec = codec;
        // This runs only after both null checks, so createCodec never gets a null id.
        // SuiteIdBinding then rejects a codec whose own id differs.
        final SuiteCodec suiteCodec = this.codec.createCodec(suiteId);
        this.binding = new SuiteIdBinding(suiteId, suiteCodec);
    }

    @Override
    public final SuiteIdBinding getBinding() {
        return binding;
    }
}
