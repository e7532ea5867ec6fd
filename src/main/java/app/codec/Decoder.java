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
     * The one method is named encode; it maps a T input to an F result.
     */
    F encode(final T value) throws CodecException;
}
