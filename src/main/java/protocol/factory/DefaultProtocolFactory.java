/*
 * Default ProtocolFactory that builds a fresh object on each getter call instead of caching one.
 * getCodecHolder constructs a CodecRegistry, which in turn creates the four suite bindings and so
 * initializes their suite classes. getAdapter wraps this factory's single checksum factory in a
 * CodecSourceAdapter and hands that to a new AdapterImpl.
 */
package protocol.factory;

import app.checksum.ChecksumFactory;
import app.checksum.impl.ChecksumFactoryImpl;
import codec.CodecFactory;
import codec.impl.DefaultCodecFactory;
import codec.value.UInt16FieldScanner;
import protocol.ProtocolFactory;
import protocol.adapter.Adapter;
import protocol.adapter.impl.AdapterImpl;
import protocol.codec.CodecHolder;
import protocol.codec.binding.extended.ExtendedSuite;
import protocol.codec.binding.legacy.LegacySuite;
import protocol.codec.binding.reduced.ReducedSuite;
import protocol.codec.binding.standard.StandardSuite;
import protocol.codec.ids.SuiteIdConstants;
import protocol.codec.registry.CodecRegistry;
import protocol.source.impl.CodecSourceAdapter;

public final class DefaultProtocolFactory implements ProtocolFactory {

    /**
     * Class literals do not initialize their classes, so these fields alone do not run the static
     * blocks.
     */
    private static final Class<?> constantsType = SuiteIdConstants.class;
    private static final Class<?> reducedSuiteType = ReducedSuite.class;
    private static final Class<?> standardSuiteType = StandardSuite.class;
    private static final Class<?> legacySuiteType = LegacySuite.class;
    private static final Class<?> extendedSuiteType = ExtendedSuite.class;

    /**
     * Created once per factory instance and shared by every adapter it returns.
     */
    protected final ChecksumFactory converter = new ChecksumFactoryImpl();

    public DefaultProtocolFactory() {
        super();
    }

    @Override
    public final CodecFactory getCodec() {
        return new DefaultCodecFactory();
    }

    @Override
    public final UInt16FieldScanner getTypes() {
        // The array lists the constants class first, then the suites in the same order the
        // registry registers them.
        return new UInt16FieldScanner(new Class[]{constantsType, reducedSuiteType, standardSuiteType, legacySuiteType, extendedSuiteType});
    }

    @Override
    public final CodecHolder getCodecHolder() {
        // Builds its own DefaultCodecFactory, so the holder never shares an instance with a result
        // of getCodec.
        return new CodecRegistry(new DefaultCodecFactory());
    }

    @Override
    public final Adapter getAdapter() {
        return new AdapterImpl(new CodecSourceAdapter(converter));
    }
}
