/*
 * Converts a Tag to and from a tagged value with tag 64, whose payload is exactly one byte holding
 * the tag's number. Decoding rejects any other tag or payload size, while matches tests only the
 * tag.
 */
package protocol.tag.codec;

import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.codec.tagged.TaggedValue;
import app.codec.tagged.schema.ValueCodec;
import app.tzdata.bytes.Block;
import app.tzdata.bytes.ByteSequenceView;
import app.tzdata.hex.HexCodec;
import lombok.SneakyThrows;
import protocol.tag.Tag;

public final class TagCodec implements ValueCodec {

  /**
   * Encodes the given tag as a tagged value.
   *
   * @param value the tag to encode
   * @return the resulting {@link TaggedValue}
   * @throws CodecException on encoding failure
   */
  private static TaggedValue toTaggedValue(Tag value) throws CodecException {
    if (value == null) throw new IllegalArgumentException("'null' argument");
    // Any runtime failure while building the block or the tagged value is wrapped in a
    // CodecException.
    try {
      Block data = Block.fromBytes(new byte[] {
          (byte) value.getValue()
      });
      return new TaggedValue(64, data);
    } catch (RuntimeException ex) {
      throw new CodecException("internal encoding error", ex);
    }
  }

  @Override
  @SneakyThrows
  public final Object decode(Object encoded) {
    TaggedValue source = (TaggedValue) encoded;
    // Casting null succeeds, so this check is what catches a null input.
    if (source == null) throw new IllegalArgumentException("'null' argument");
    if (source.getTag() != 64) throw new EncodingException("unsupported tag: " + HexCodec.formatUint8(source.getTag()));
    ByteSequenceView data = source.getValue();
    if (data.length() != 1) throw new EncodingException("invalid value size: " + data.length());
    // Masking turns the signed byte into 0–255, so a stored byte of -1 becomes 255, which Tag
    // accepts.
    int raw = data.get(0) & 0xFF;
    return new Tag(raw);
  }

  @Override
  public final boolean matches(TaggedValue value) {
    if (value == null) throw new IllegalArgumentException("'null' argument");
    return 64 == value.getTag();
  }

  @Override
  public final Object encode(Object value) throws CodecException {
    return toTaggedValue((Tag) value);
  }

}
