package model.field;

/**
 * A request stage that turns an {@code I} into an {@code O}.
 */
public interface Operation<I, O> {
}
