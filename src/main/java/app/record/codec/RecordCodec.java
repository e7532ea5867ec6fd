/*
 * Serializes a Record into a fixed 71-byte layout and back. The layout is a version byte, two
 * 32-byte space-padded UTF-8 strings, kind and level bytes, then a 32-bit extension in the shared
 * wire byte order. Encoding and decoding must walk the fields in the same order.
 */
package app.record.codec;

import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.error.DecodingException;
import app.record.BinaryFlag;
import app.record.Record;
import app.record.UInt8Value;
import app.tzdata.ByteOrder;
import app.wire.types.WireConstants;
import codec.base.FixedSizeCodec;
import wire.primitives.UInt32;

import java.nio.charset.Charset;
import java.util.Arrays;

public final class RecordCodec extends FixedSizeCodec {

  public static final ByteOrder tag = WireConstants.byteOrder;

  public RecordCodec() {
    // 71 = 1 version + 32 title + 32 subtitle + 1 kind + 1 level + 4 extension.
    super(71);
  }

  private static final Charset utf8Charset = Charset.forName("UTF-8");

  private static void writeFixedString(String string, DataWriter out) throws DecodingException {
    byte[] data = string.getBytes(utf8Charset);
    // The limit counts encoded bytes, not characters, so 20 two-byte characters make 40 bytes and
    // are rejected.
    if (data.length > 32) throw new DecodingException("string too long: ' " + string + "'");
    out.writeBytes(data);
    if (data.length < 32) {
      byte[] padding = new byte[32 - data.length];
      // Pads with byte 32 (space), so "abc" becomes 3 bytes plus 29 spaces.
      Arrays.fill(padding, (byte) 32);
      out.writeBytes(padding);
    }
  }

  @Override
  protected final void encodeInto(Object value, DataWriter out) throws DecodingException {
    Record narrowed = (Record) value;
    out.writeUint8(narrowed.getVersion().getValue());
    writeFixedString(narrowed.getTitle(), out);
    writeFixedString(narrowed.getSubtitle(), out);
    out.writeUint8(narrowed.getKind().getValue());
    out.writeUint8(narrowed.getLevel());
    out.writeUint32(narrowed.getExtension().getValue(), tag);
  }

  @Override
  protected final Object decodeBuffer(DataBuffer in) {
    UInt8Value version = new UInt8Value(in.readUint8());
    String rawTitle = in.readString(32, utf8Charset);
    String rawSubtitle = in.readString(32, utf8Charset);
    // Trimming strips the padding, which also means leading or trailing spaces in the original
    // strings are lost on a round trip.
    String title = rawTitle.trim();
    String subtitle = rawSubtitle.trim();
    BinaryFlag kind = new BinaryFlag(in.readUint8());
    int level = in.readUint8();
    UInt32 extension = new UInt32(in.readUint32(tag));
    return new Record(kind, version, title, subtitle, level, extension);
  }

}
