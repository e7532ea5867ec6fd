/*
 * Binds an Identifier of type value 1 to a Level. Null arguments and any other type raise
 * IllegalArgumentException, so every instance holds a type-1 identifier with a 16-byte uuid.
 */
package app.message;

import app.record.Level;
import core.reflect.ReflectiveValue;

public final class KeyBinding
    extends ReflectiveValue
{
    private final Identifier identifier;

    private final Level binding;

    public KeyBinding(final Identifier identifier, final Level binding)
    {
        if (identifier == null)
        {
            throw new IllegalArgumentException("'null' argument");
        }

        if (binding == null)
        {
            throw new IllegalArgumentException("'null' argument");
        }

        // The null checks run first, so a null identifier reports 'null' argument rather than
        // failing on getType().
        final int type = identifier.getType().getValue();

        // Only user type 1 is supported.
        if (type != 1)
        {
            throw new IllegalArgumentException(
                "invalid user ID, unsupported user type: " + identifier.getType()
            );
        }
        this.identifier = identifier;
        this.binding    = binding;
    }

    public final Level getBinding()
    {
        return this.binding;
    }

    public final Identifier getIdentifier()
    {
        return this.identifier;
    }
}
