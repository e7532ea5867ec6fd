package app.codec;

import app.codec.error.CodecException;

/**
 * Converts values of type {@code T} into {@code F}.
 *
 * @param <F> result type
 * @param <T> input type
 */
public interface Decoder<F, T> {

    /**
     * decode maps a T input to an F result.
     */
    F decode(final T value) throws CodecException;
}
