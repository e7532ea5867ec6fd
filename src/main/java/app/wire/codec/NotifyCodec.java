/*
 * Decoder contract typed over Batch and Operand, adding no members.
 */
package app.wire.codec;

import app.codec.Decoder;
import protocol.section.Batch;
import protocol.section.Operand;

public interface NotifyCodec extends Decoder<Batch, Operand> {

}
