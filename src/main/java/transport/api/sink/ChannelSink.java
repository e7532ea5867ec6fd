/*
 * Generic interface with no methods; CodecStream fixes its type parameter to ConnectionParams.
 */
package transport.api.sink;

public interface ChannelSink<S> {
}
