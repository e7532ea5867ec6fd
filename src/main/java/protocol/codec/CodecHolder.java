/*
 * Gives access to a CodecFactory; CodecRegistry implements it by returning its constructor
 * argument.
 */
package protocol.codec;

import codec.CodecFactory;

public interface CodecHolder {

    public CodecFactory getCodec();
}
