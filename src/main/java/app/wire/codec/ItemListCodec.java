/*
 * Decoder contract typed over Section and Frame, adding no members.
 */
package app.wire.codec;

import app.codec.Decoder;
import protocol.section.Frame;
import protocol.section.Section;

public interface ItemListCodec extends Decoder<Section, Frame> {

}
