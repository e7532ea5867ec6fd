/*
 * Extracts the model from any ModelWrapper given as a plain object and passes null through. A
 * wrong class, or any other runtime failure, becomes an IllegalArgumentException.
 */
package app.dp.model;

public final class ModelUnwrapper {
    @SuppressWarnings("unchecked")
    public static <C extends ModelWrapper<S>, S> S unwrap(Object wrapper) {
        if (wrapper != null) {
            try {
                return ((ModelWrapper<S>)wrapper).getModel();
            } catch (final ClassCastException error) {
                throw new IllegalArgumentException(
                        "unsupported model class: " + wrapper.getClass());
            } catch (final RuntimeException error) {
                throw new IllegalArgumentException("internal error - " + error.getMessage(), error);
            }
        } else {
            return null;
        }
    }
}
