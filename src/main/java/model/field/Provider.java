package model.field;

/**
 * The endpoint a call context belongs to.
 */
public interface Provider {
}
