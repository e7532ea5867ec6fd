package app.gatt.codec;

import app.ble.advertising.AdStructure;
import app.codec.ByteCodec;

/**
 * Supplies the two decoders CachedCharacteristics needs: raw ADV entries and lists of 16-bit
 * values.
 */
public interface ResultCodecs {

    /**
     * Retrieves {@link AdStructure} instances from raw ADV data&#46;
     * Each entry is demarcated with length of data and its GAP data type identifier&#46;
     */
    ByteCodec<AdStructure[]> getEntryCodec();

    /**
     * Parses lists of 16-bit values (such as uuids) provided in ADV raw data&#46;
     */
    ByteCodec<int[]> getIntCodec();
}
