/*
 * Two-byte codec that turns buffers and byte arrays into UInt16Value objects and back through a
 * ShortAdapter using the configured byte order. Both decoding paths read an int and pass it to
 * createValue, which attaches the codec's suite id as prefix only for values of 256 and above.
 * Encoding writes only the numeric value, so the prefix is not carried in the bytes.
 */
package codec.value.impl;

import app.codec.ByteCodec;
import codec.adapter.ShortAdapter;
import app.codec.error.CodecException;
import app.tzdata.bytes.ByteSequence;
import codec.value.UInt16Value;
import codec.value.UInt8Value;
import protocol.config.ByteOrderConfig;
import protocol.source.SuiteCodec;

public final class UInt16Codec implements SuiteCodec {

    private final ByteCodec<Integer> intCodec;
    private final UInt8Value prefix;

    public UInt16Codec(final UInt8Value prefix) {
        // The byte order is read from ByteOrderConfig once per codec instance, so every later call
        // on this codec uses the order seen at construction.
        this.intCodec = new ShortAdapter(ByteOrderConfig.byteOrder);

        this.prefix = prefix;
    }

    private UInt16Value createValue(final int intValue) {
        try {
            UInt16Value value;

            // values from 256 on carry the prefix, lower values none
            if (intValue >= 256) {
                // For example 255 yields a UInt16Value with no prefix, 256 one carrying this
                // codec's suite id.
                value = new UInt16Value(prefix, intValue);
            }
            else {
                value = new UInt16Value(null, intValue);
            }

            return value;
        } catch (IllegalArgumentException excp) {
            // An out-of-range int from the adapter surfaces as a CodecException, thrown unchecked
            // since createValue declares none.
            throw sneakyThrow(new CodecException("internal error", excp));
        }

    }

    @Override
    public final int size() {
        final int value = 2;
        return value;
    }

    @Override
    public final UInt16Value fromBuffer(final ByteSequence buffer) throws CodecException {
        int localIntValue = intCodec.fromBuffer(buffer);

        UInt16Value value = createValue(localIntValue);
        return value;
    }

    @Override
    public final UInt16Value decode(final byte[] object) throws CodecException {
        final byte[] buffer = object;

        int localIntValue = intCodec.decode(buffer);

        UInt16Value result = createValue(localIntValue);
        return result;
    }

    @Override
    public final byte[] encode(final UInt16Value object) throws CodecException {
        final UInt16Value value = object;

        if (value == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        byte[] data = intCodec.encode(value.getValue());
        return data;
    }

    @Override
    public final UInt8Value suiteId() {
        return prefix;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

}
