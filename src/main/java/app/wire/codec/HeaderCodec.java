/*
 * Decoder contract typed over Frame and Operand, adding no members.
 */
package app.wire.codec;

import app.codec.Decoder;
import protocol.section.Frame;
import protocol.section.Operand;

public interface HeaderCodec extends Decoder<Frame, Operand> {

}
