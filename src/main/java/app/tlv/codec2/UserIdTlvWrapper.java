/*
 * Converts an EntrySequence into an ItemSequence by decoding each tagged entry, in order, with the
 * single ValueCodec given to the constructor. Entry i of the input becomes item i of the output.
 */
package app.tlv.codec2;

import app.codec.error.CodecException;
import app.codec.tagged.TaggedValue;
import app.codec.tagged.schema.ValueCodec;
import app.message.EntrySequence;
import app.message.ItemSequence;
import app.message.Message;

/**
 * Decodes each entry of a sequence into a Message with the given codec.
 */
public final class UserIdTlvWrapper implements SequenceConverter {
  private final ValueCodec<Message> codec;

  public UserIdTlvWrapper(ValueCodec<Message> codec) {
    if (codec == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    this.codec = codec;
  }

  @Override
  public final ItemSequence decode(EntrySequence entries) throws CodecException {
    final TaggedValue[] values = entries.getEntries();
    final Message[] items = new Message[values.length];
    for (int i = 0; i < values.length; i++) {
      // If the codec throws on any entry, the loop stops and no partial sequence is returned.
      items[i] = codec.decode(values[i]);
    }
    // The item count comes from entries.getLength(), not from the array length, and the offset is
    // always 0.
    return new ItemSequence(items, 0, entries.getLength());
  }
}
