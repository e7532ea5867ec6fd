package app.codec2;

import app.codec.Decoder;
import wire.attributes.AttributeArray;
import wire.attributes.IndexedData;

/**
 * Implemented by BlockCodecImpl, whose encode packs an AttributeArray into IndexedData.
 */
public interface BlockCodec extends Decoder<AttributeArray, IndexedData> {}
