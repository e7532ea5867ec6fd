package app.dp.model;

/**
 * Maps an encoded value F back to an enum constant A.
 */
public interface EnumDecoder<F, A extends Enum<A>> {

    /**
     * Decodes a value into an enum constant.
     *
     * @param value Encoded value.
     * @return Enum constant.
     */
    A decode(F value);

}
