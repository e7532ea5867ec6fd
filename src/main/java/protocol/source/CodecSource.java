/*
 * Marker type with no methods; CodecSourceAdapter implements it.
 */
package protocol.source;

public interface CodecSource {
}
