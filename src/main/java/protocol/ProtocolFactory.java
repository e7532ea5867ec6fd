/*
 * Declares the four objects a protocol setup hands out: a codec factory, a type scanner, a codec
 * holder and an adapter.
 */
package protocol;

import codec.CodecFactory;
import codec.value.UInt16FieldScanner;
import protocol.adapter.Adapter;
import protocol.codec.CodecHolder;

public interface ProtocolFactory {

    public CodecFactory getCodec();

    public UInt16FieldScanner getTypes();

    public CodecHolder getCodecHolder();

    public Adapter getAdapter();
}
