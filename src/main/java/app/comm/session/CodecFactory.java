/*
 * Declares a factory that builds one Codec for a given device Blob.
 */
package app.comm.session;

import sdk.device.info.Blob;

public interface CodecFactory {
    Codec createCodec(Blob device);
}
