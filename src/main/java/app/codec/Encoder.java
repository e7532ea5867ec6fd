package app.codec;

import app.codec.error.CodecException;

/**
 * Converts values of type {@code F} into {@code T}.
 *
 * @param <F> input type
 * @param <T> result type
 */
public interface Encoder<F, T> {

    /**
     * encode maps F to T and may throw the checked CodecException.
     */
    T encode(final F data) throws CodecException;
}
