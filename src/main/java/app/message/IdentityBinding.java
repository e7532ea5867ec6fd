/*
 * Binds an Identifier of type value 4 to a DataBlock. Both arguments must be non-null, and any
 * other type raises IllegalArgumentException, so every instance holds a type-4 identifier whose
 * uuid Identifier.Builder has already checked to be 4 bytes.
 */
package app.message;

import app.tlv.model.DataBlock;
import core.reflect.ReflectiveValue;

/**
 * Identifier bound to a data block.
 */
public final class IdentityBinding
    extends ReflectiveValue
{
    private final Identifier identifier;

    private final DataBlock binding;

    public IdentityBinding(final Identifier identifier,
                           final DataBlock binding)
    {
        if (identifier == null)
        {
            throw new IllegalArgumentException("'null' argument");
        }

        if (binding == null)
        {
            throw new IllegalArgumentException("'null' argument");
        }

        // getType() can be called safely after the null check, since a built Identifier never has
        // a null type.
        final int type = identifier.getType().getValue();

        // Only user type 4 is supported.
        if (type != 4)
        {
            throw new IllegalArgumentException(
                    "invalid user ID, unsupported user type: " + identifier.getType());
        }
        this.identifier = identifier;
        this.binding    = binding;
    }

    public final DataBlock getBinding()
    {
        return this.binding;
    }

    public final Identifier getIdentifier()
    {
        return this.identifier;
    }
}
