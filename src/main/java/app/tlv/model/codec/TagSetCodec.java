/*
 * Converts a TagSet to and from at most two tagged values. Tag 1 carries the Uint16 from getTag()
 * as two bytes through Uint16Codec, and tag 16 carries the payload bytes unchanged. Either element
 * is written only when present, so an empty TagSet encodes to an empty array and an empty array
 * decodes back to an empty TagSet. Decoding goes through TagSet.Builder, which needs no field, so
 * no tag is required.
 */
package app.tlv.model.codec;

import app.codec.ByteCodec;
import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.codec.tagged.TaggedValue;
import app.codec.tagged.schema.ValueArrayCodec;
import app.tlv.model2.TagSet;
import app.tlv.model2.Uint16;
import app.tzdata.bytes.Block;
import app.tzdata.hex.HexCodec;
import app.value.ByteValue;
import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.List;

public final class TagSetCodec implements ValueArrayCodec<TagSet> {
    
    @Override
    public final TagSet decode(TaggedValue[] arr) { return this.decodeTags(arr); }
    
    @Override
    public final TaggedValue[] encode(TagSet obj) throws CodecException { return this.encodeTags(obj); }
    
    public TagSetCodec() { }
    
    protected final ByteCodec<Uint16> objectCodec = new Uint16Codec();
    
    /**
     * Rethrows a Uint16Codec failure as an EncodingException labelled "FL", keeping the cause; the
     * element it returns always uses tag 1.
     */
    private TaggedValue encodeFeatureLevel(Uint16 value) throws EncodingException {
        final Uint16 input = value;
        
        final byte[] data;
        try {
            data = objectCodec.encode(input);
        } catch (CodecException ce) {
            throw new EncodingException("failed to encode FL", ce);
        }
        final Block bdata = Block.of(data);
        return new TaggedValue(1, bdata);
    }
    
    private Uint16 decodeFeatureLevel(Block input) throws CodecException {
        return objectCodec.fromBuffer(input);
    }
    
    private TaggedValue[] encodeTags(TagSet obj) throws CodecException {
        if (obj == null)
            throw new IllegalArgumentException("'null' argument");
        
        final List<TaggedValue> accu = new ArrayList<TaggedValue>();
        
        try {
            if (obj.hasTag()) {
                final Uint16 fl = obj.getTag();
                final TaggedValue element = this.encodeFeatureLevel(fl);
                accu.add(element);
            }
            
            if (obj.hasPayload()) {
                final ByteValue pl = obj.getPayload();
                // The payload needs no codec: its Block is used as the tag 16 value as it stands.
                final TaggedValue element = new TaggedValue(16, pl.getData());
                accu.add(element);
            }
        } catch (RuntimeException re) {
            throw new CodecException("internal encoding error", re);
        }
        
        if (accu.isEmpty())
            return new TaggedValue[0];
        return accu.toArray(new TaggedValue[accu.size()]);
    }
    
    @SneakyThrows
    private TagSet decodeTags(TaggedValue[] input) {
        
        if (input == null)
            throw new IllegalArgumentException("'null' argument");
        
        final TagSet.Builder builder = new TagSet.Builder();
        
        int index = 0;
        // Elements are applied in order, so a repeated tag 1 or 16 keeps the last value. Tags
        // other than 1 and 16 match no case and are ignored.
        while (index < input.length) {
            final TaggedValue src = input[index];
            
            if (src == null)
                throw new EncodingException("'null' elemement at index: ".concat(String.valueOf(index)));
            
            try {
                final Uint16 fl;
                final Block srcData;
                
                switch (src.getTag()) {
                    case 1:
                        srcData = src.getValue();
                        fl = this.decodeFeatureLevel(srcData);
                        builder.setTag(fl);
                        break;
                    case 16:
                        srcData = src.getValue();
                        final ByteValue pl;
                        // A zero-length tag 16 maps to the shared ByteValue.EMPTY; any other
                        // length wraps the received Block in a new ByteValue.
                        if (srcData.length() == 0)
                            pl = ByteValue.EMPTY;
                        else
                            pl = new ByteValue(srcData);
                        builder.setPayload(pl);
                        break;
                }
            } catch (CodecException ce) {
                throw new EncodingException("failed to decode element, tag: "
                        .concat(HexCodec.formatTag(src.getTag())).concat(", index: ")
                        .concat(String.valueOf(index)), ce);
            } catch (RuntimeException re) {
                throw new EncodingException("failed to decode element, tag: "
                        .concat(HexCodec.formatTag(src.getTag())).concat(", index: ")
                        .concat(String.valueOf(index)), re);
            }
            
            index++;
        }
        
        return builder.build();
    }
}
