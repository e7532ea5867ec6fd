/*
 * Base for objects that wrap a non-null wire model. Equality needs the exact same runtime class
 * and equal models, and the hash code is the model's, so equals and hashCode stay consistent.
 */
package app.dp.model;

/**
 * Wrapper of a wire model object.
 */
public abstract class ModelWrapper<M> {
    protected final M model;

    protected ModelWrapper(M model) {
        super();
        if (model == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        this.model = model;
    }

    @Override
    public boolean equals(Object other) {
        // Comparing getClass() rather than using instanceof means wrappers of different subclasses
        // are never equal, even when their models are equal.
        if ((other != null) && getClass().equals(other.getClass())) {
            @SuppressWarnings("unchecked")
            final M otherModel = ((ModelWrapper<M>)other).model;
            return model.equals(otherModel);
        } else {
            return false;
        }
    }

    public final M getModel() {
        return model;
    }

    @Override
    public int hashCode() {
        return model.hashCode();
    }
}
