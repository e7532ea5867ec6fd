/*
 * Supplies one entry codec and one 16-bit integer array codec, both created in the constructor;
 * each getter returns that same instance on every call rather than building a new one.
 */
package app.gatt.codec.impl;

import app.ble.advertising.AdStructure;
import app.gatt.codec.ResultCodecs;
import app.codec.ByteCodec;

public final class DefaultCodecs implements ResultCodecs {
    protected final ByteCodec<AdStructure[]> entryCodec;
    protected final ByteCodec<int[]> intCodec;

    public DefaultCodecs() {
        this.entryCodec = new EntryArrayCodec();
        this.intCodec = new IntArrayCodec();
        final UuidValueCodec uuidCodec = new UuidValueCodec();
    }


    @Override
    public final ByteCodec<int[]> getIntCodec() {
        return intCodec;
    }

    @Override
    public final ByteCodec<AdStructure[]> getEntryCodec() {
        return entryCodec;
    }
}
