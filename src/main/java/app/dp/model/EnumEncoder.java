package app.dp.model;

/**
 * Maps an enum constant to its encoded form F. Counterpart of EnumDecoder.
 */
public interface EnumEncoder<F, A extends Enum<A>> {

    /**
     * Encodes an enum constant.
     *
     * @param value Enum constant.
     * @return Encoded value.
     */
    F encode(A value);
}
