/*
 * Builds the four suite bindings from one codec factory and files each under its suite id. After
 * construction, the map has entries for ids 0, 4, 1 and 6. Every binding asks this same factory
 * for its codec, and getCodec returns that same factory.
 */
package protocol.codec.registry;

import codec.CodecFactory;
import codec.value.UInt8Value;
import protocol.codec.CodecHolder;
import protocol.codec.binding.BindingHolder;
import protocol.codec.binding.extended.impl.ExtendedSuiteImpl;
import protocol.codec.binding.legacy.impl.LegacySuiteImpl;
import protocol.codec.binding.reduced.impl.ReducedSuiteImpl;
import protocol.codec.binding.standard.impl.StandardSuiteImpl;

import java.util.HashMap;
import java.util.Map;

public final class CodecRegistry implements CodecHolder {

    /**
     * Keyed by suite id, so HashMap relies on UInt8Value's equals and hashCode. A later put with
     * an equal key replaces the earlier holder.
     */
    protected final Map<UInt8Value, BindingHolder> bindings = new HashMap<>();

    protected final CodecFactory codec;

    public CodecRegistry(final CodecFactory codec) {
        super();
        // Null is stored here without a check, but the first binding below then throws
        // IllegalArgumentException, so no registry is built.
        this.codec = codec;
        {
            final BindingHolder holder = new ReducedSuiteImpl(codec);
            this.bindings.put(holder.getBinding().getSuiteId(), holder);
        }
        {
            final BindingHolder holder = new StandardSuiteImpl(codec);
            this.bindings.put(holder.getBinding().getSuiteId(), holder);
        }
        {
            final BindingHolder holder = new LegacySuiteImpl(codec);
            this.bindings.put(holder.getBinding().getSuiteId(), holder);
        }
        {
            final BindingHolder holder = new ExtendedSuiteImpl(codec);
            this.bindings.put(holder.getBinding().getSuiteId(), holder);
        }
    }

    @Override
    public final CodecFactory getCodec() {
        return codec;
    }
}
