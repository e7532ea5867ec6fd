package app.reply.codec;

import app.codec.ByteDecoder;

/**
 * Decoder for replies.
 */
public interface ReplyCodec extends ByteDecoder {
}
