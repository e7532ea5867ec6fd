package app.codec;

/**
 * Two-way conversion between {@code F} and {@code T}.
 *
 * @param <F> value type
 * @param <T> encoded type
 */
public interface BidiCodec<F, T> extends Decoder<F, T>, Encoder<F, T> {
}
