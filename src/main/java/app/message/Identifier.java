/*
 * Immutable user identifier made of a type code, an optional sub-type tag and uuid bytes, created
 * only through Builder. Builder collects the three parts in any order, and build checks them
 * together: uuid and type must be set, then a switch on the type value enforces the uuid byte
 * length, decides whether a sub-type is required or forbidden, and derives a string form of the
 * uuid with a DataValue or HexCodec conversion. An IllegalArgumentException raised inside that
 * switch reaches the caller as an IllegalStateException carrying it as the cause. The built value
 * exposes its three parts through getters.
 */
package app.message;

import app.tzdata.bytes.ByteSequenceView;
import app.tzdata.hex.HexCodec;
import core.reflect.ReflectiveValue;

/**
 * User Identifier.
 */
public final class Identifier
    extends ReflectiveValue
{
    /**
     * Never null in a built instance. Its value picks the validation branch in build, and
     * IdentityBinding and KeyBinding accept only the values 4 and 1.
     */
    private final SmallCode type;

    /**
     * May be null. Build requires it for type 0 and rejects it for types 2, 3 and 4, while types 1
     * and 5 accept either.
     */
    private final TypeTag subType;

    /**
     * Never null in a built instance. Its byte length is fixed by the type, e.g. 16 bytes for
     * types 1 and 5.
     */
    private final DataValue uuid;

    /**
     * Constructor.
     */
    private Identifier(final SmallCode type,
                       final TypeTag subType,
                       final DataValue uuid,
                       final String str)
    {
        this.type    = type;
        this.subType = subType;
        this.uuid    = uuid;
    }

    public final TypeTag getSubType()
    {
        return this.subType;
    }

    public final SmallCode getType()
    {
        return this.type;
    }

    public final DataValue getUuid()
    {
        return this.uuid;
    }

    /**
     * False for every built identifier of type 2, 3 or 4, since build rejects a sub-type there.
     */
    public final boolean hasSubType()
    {
        return this.subType != null;
    }

    /**
     * Setters accept null and may be called in any order. Nothing is checked until build, which
     * reads the current fields, so the builder can be corrected and built again after a failure.
     */
    public static final class Builder
    {
        private SmallCode type = null;

        private TypeTag subType = null;

        private DataValue uuid = null;

        public final Builder setSubType(final TypeTag tag)
        {
            this.subType = tag;

            return this;
        }

        public final Builder setType(final SmallCode type)
        {
            this.type = type;

            return this;
        }

        public final Builder setUuid(final DataValue uuid)
        {
            this.uuid = uuid;

            return this;
        }

        public final Identifier build()
        {
            // uuid is checked before type, so a builder with neither set reports 'uuid'.
            if (this.uuid == null)
            {
                throw new IllegalStateException("'uuid' not set");
            }

            if (this.type == null)
            {
                throw new IllegalStateException("'type' not set");
            }

            // Every branch that does not throw assigns str, so it is definitely assigned at the
            // constructor call.
            String str;
            try
            {
                switch (this.type.getValue())
                {
                // Type 0 makes the sub-type mandatory. The uuid length is checked only for the two
                // four-byte sub-types and is free for any other sub-type.
                case 0:
                    // Must be set.
                    if (this.subType != null)
                    {
                        // Sub-types with a 4-byte UUID.
                        if (TypeTag.FOUR_BYTE_PRIMARY.equals(this.subType)
                            || TypeTag.FOUR_BYTE_SECONDARY.equals(this.subType))
                        {
                            if (this.uuid.getData().length() != 0x04)
                            {
                                throw new IllegalStateException(
                                    "invalid 'UUID' size: " + this.uuid.getData().length()
                                );
                            }
                        }

                        // Caclulate string value.
                        switch (this.subType.getValue())
                        {
                        // Sub-type values 3 and 5 select DataValue.toLongString. Any other
                        // sub-type value, e.g. 2, falls through to hex encoding of the raw bytes.
                        case 0x03:
                        case 0x05:
                            str = DataValue.toLongString(this.uuid);
                            break;

                        default:
                            if (this.uuid == null)
                            {
                                throw new IllegalArgumentException("'null' argument");
                            }
                            str = HexCodec.encode(this.uuid.getData().toArray());
                            break;
                        }
                    }
                    else
                    {
                        throw new IllegalStateException(
                            "subType mandatory for type: " + this.type
                        );
                    }
                    break;

                // Type 1 needs exactly 16 bytes; a sub-type is neither required nor rejected.
                case 1:
                    if (this.uuid.getData().length() != 0x10)
                    {
                        throw new IllegalStateException(
                            "invalid 'UUID' size: " + this.uuid.getData().length()
                        );
                    }
                    str = DataValue.toHexString(this.uuid);
                    break;

                // Type 2 runs the size check before the sub-type check, so a 6-byte uuid that also
                // has a sub-type reports the size, not the sub-type.
                case 2:
                    // Validate expected size.
                    if (this.uuid.getData().length() != 0x07)
                    {
                        throw new IllegalStateException(
                            "invalid 'UUID' size: " + this.uuid.getData().length()
                        );
                    }
                    // Must not be set.
                    if (this.subType == null)
                    {
                        str = DataValue.toDigitString(this.uuid);
                    }
                    else
                    {
                        throw new IllegalStateException(
                            "'subType' must not be set for type: " + this.type
                        );
                    }
                    break;

                // Type 3 has no length check, so any byte count, including zero, goes to the UTF-8
                // conversion.
                case 3:
                    // Must not be set.
                    if (this.subType == null)
                    {
                        str = DataValue.toUtf8String(this.uuid);
                    }
                    else
                    {
                        throw new IllegalStateException(
                            "'subType' must not be set for type: " + this.type
                        );
                    }
                    break;

                // Type 4 needs exactly 4 bytes and no sub-type. It is the only type
                // IdentityBinding accepts.
                case 4:
                    // Validate expected size.
                    if (this.uuid.getData().length() != 0x04)
                    {
                        throw new IllegalStateException(
                            "invalid 'UUID' size: " + this.uuid.getData().length()
                        );
                    }

                    // Must not be set.
                    if (this.subType == null)
                    {
                        final DataValue value = this.uuid;
                        if (value == null)
                        {
                            throw new IllegalArgumentException("'null' argument");
                        }

                        final ByteSequenceView data = value.getData();
                        if (data.length() != 4)
                        {
                            throw new IllegalArgumentException(
                                "invalid data size: " + data.length()
                            );
                        }

                        str = HexCodec.encode(data.toArray());
                    }
                    else
                    {
                        throw new IllegalStateException(
                            "subType must not be set for type: " + this.type);
                    }
                    break;

                // Type 5 follows the same 16-byte rule and hex form as type 1.
                case 5:
                    // Validate expected size.
                    if (this.uuid.getData().length() != 0x10)
                    {
                        throw new IllegalStateException(
                            "invalid 'UUID' size: " + this.uuid.getData().length()
                        );
                    }

                    str = DataValue.toHexString(this.uuid);
                    break;

                // Any type value outside 0 to 5, e.g. 6, is rejected here.
                default:
                    throw new IllegalStateException("unsupported type: " + this.type);

                } // END-SWITCH
            }
            catch (IllegalArgumentException ex)
            {
                // Only IllegalArgumentException raised inside the switch is wrapped. The
                // IllegalStateException checks above are not caught here and reach the caller
                // unchanged.
                throw new IllegalStateException(
                    "failed to init UUID info for type: " + this.type, ex);
            }

            return new Identifier(this.type, this.subType, this.uuid, str);
        }
    }
}
