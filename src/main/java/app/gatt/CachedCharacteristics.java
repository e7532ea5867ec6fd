package app.gatt;

import app.ble.advertising.AdStructure;
import app.ble.advertising.AdvertisingData;
import app.gatt.codec.ResultCodecs;
import app.codec.error.CodecException;
import app.tzdata.bytes.Block;
import app.tzdata.bytes.ByteArrays;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Lazily parsed ADV data entries, cached by their type&#46;
 */
public final class CachedCharacteristics implements AdvertisingData {
    protected final ResultCodecs codecs;
    protected final Block device;

    /**
     * null means not loaded yet, false means the decode failed, true means the entries were
     * parsed.
     */
    protected Boolean supported;
    protected AdStructure[] characteristics;
    protected Map<Integer, Block> cache;

    /**
     * Parsing is deferred to the first query; construction only checks the arguments.
     */
    public CachedCharacteristics(final Block device, final ResultCodecs codecs) {
        this.supported = null;
        this.characteristics = null;
        this.cache = null;

        if (codecs == null) throw new IllegalArgumentException("'null' argument");
        if (device == null) throw new IllegalArgumentException("'null' argument");

        this.codecs = codecs;
        this.device = device;
    }

    private synchronized void loadCharacteristics() {
        if (supported != null) return; // <<< should happen only once, never load again
        supported = false; // <<< assume failure until parsing succeeds

        synchronized (this) {
            // The cache is created before decoding, so lookups after a failed decode find an empty
            // map, not null.
            cache = new HashMap<>();

            try {
                characteristics = codecs.getEntryCodec().fromBuffer(device);
                supported = true;
            } catch (final CodecException error) {
                return; // <<< no characteristics
            }

            // build in-memory cache to make queries faster
            for (final AdStructure entry : characteristics) {
                // Repeated AD types are concatenated in arrival order; for example, two 0x03
                // entries of 2 bytes each become one 4-byte block.
                final Block existing = cache.put(entry.getType(), entry.getData());
                if (existing != null) {
                    // merge with an already existing entry of the same type
                    final Block merged = Block.of(ByteArrays.concat(existing.toArray(), entry.getData().toArray()));
                    cache.put(entry.getType(), merged);
                }
            }
        }
    }

    @Override
    public final boolean isConnectable() {
        loadCharacteristics(); // either loading now or reusing previous data

        // Reflects whether the raw data decoded, not a connectable flag taken from the payload.
        return supported;
    }

    @Override
    public final int[] getServiceUuids() {
        loadCharacteristics(); // either loading now or reusing previous data

        // look for a list of 16-bit UUIDs, prefer the complete list (0x03) over the incomplete one (0x02)
        Block uuids = cache.get(3);
        if (uuids == null) uuids = cache.get(2);
        if (uuids == null) return null; // <<< no uuids passed in ADV params

        try {
            // With DefaultCodecs, a UUID block with an odd byte count fails to decode and ends as
            // null.
            final int[] parsed = codecs.getIntCodec().fromBuffer(uuids);
            return parsed; // <<< parsed result
        } catch (final CodecException error) {
            return null; // <<< unable to parse returned result
        }
    }

    // ================================== <OBJECT> ==================================

    @Override
    public final boolean equals(final Object object) {
        if (object == this) return true;
        if (object == null) return false;
        // Requires an exact class match; equality rests only on the raw device block, not on
        // parsed state.
        if (! CachedCharacteristics.class.equals(object.getClass())) return false;

        final CachedCharacteristics other = (CachedCharacteristics) object;
        return device.equals(other.device);
    }

    @Override
    public final int hashCode() {
        return device.hashCode();
    }

    @Override
    public final String toString() {
        return device.toString();
    }

    // ================================== </OBJECT> ==================================

    @Override
    public final String getLocalName() {
        loadCharacteristics(); // either loading now or reusing previous data

        // look for a human-readable device name (prefer complete 0x09 over short 0x08)
        Block device = cache.get(9);
        if (device == null) device = cache.get(8);
        if (device == null) return null; // <<< device name not provided in ADV params

        try {
            // The String constructor replaces malformed UTF-8 sequences instead of throwing.
            return new String(device.toArray(), Charset.forName("UTF-8"));
        } catch (final RuntimeException error) {
            return null; // <<< data not convertible to String
        }
    }
}
