/*
 * Checks a proposed value against a parameter's current type, its type-specific constraints and
 * its access flags, throwing on the first failed rule. The type must match exactly first; then
 * integer and long codes are bounded by the optional value range, text codes must keep the current
 * length, and picker codes must equal one of the listed picker values. Flags are checked last, so
 * a read-only or locked parameter is only reported after the value itself passes.
 */
package param.validate;

import param.error.AccessException;
import param.error.RangeException;
import param.error.ValueException;
import wire.attributes.Attribute;
import wire.attributes.UInt16;
import wire.attributes.UInt8Flags;
import wire.attributes.Value;
import wire.attributes.ValuePair;
import wire.attributes.ValueType;

public final class ParameterValidator {

    /**
     * Both checks default to on; being protected on a final class, they are reachable only from
     * within this package.
     */
    protected boolean checkLocked = true;
    protected boolean checkReadOnly = true;

    /**
     * Linear search using Value.equals; an empty picker list rejects every value.
     */
    private static void checkPickerValue(final Attribute param, final Value value) throws ValueException {
        Value[] values = param.getPickerValues().getValues();

        for (Value current : values) {
            if (value.equals(current)) {
                return; // OK
            }
        }
        
        throw new ValueException(param.getKey(), "not a valid picker value");
    }

    /**
     * Returns normally only when every enabled check passes; argument errors and key exceptions
     * both leave through sneakyThrow unchanged.
     */
    public final void checkValue(final Attribute parameter, final Value proposedValue) {
        // checked key exceptions are rethrown without being declared
        try {
            if (parameter == null) {
                throw new IllegalArgumentException("'null' argument");
            }

            if (proposedValue == null) {
                throw new IllegalArgumentException("'null' argument");
            }

            UInt16 key = parameter.getKey();
            Value currentValue = parameter.getCurrentValue();
            ValueType currentType = currentValue.getType();
            ValueType proposedType = proposedValue.getType();

            // A type change is reported as a RangeException carrying only the key, before any
            // range or length rule runs.
            if (!currentType.equals(proposedType)) {
                throw new RangeException(key);
            }

            // Type codes not listed here, such as 4, skip the value rules and go straight to the
            // flag checks.
            switch (currentType.getCode()) {
                // integer values, checked against the value range
                case 1:
                case 2:
                case 7:
                case 8:
                    if (parameter.hasValueRange()) {
                        ValuePair range = parameter.getValueRange();

                        // Bounds are inclusive: with range [0, 10], 10 passes and 11 throws.
                        int min = range.getFirst().asInteger();
                        int max = range.getSecond().asInteger();
                        int integerValue = proposedValue.asInteger();

                        if (integerValue < min || integerValue > max) {
                            throw new ValueException(parameter.getKey(), "value ("+integerValue+") out of range ["+min+", "+max+"]");
                        }
                    }
                    break;

                // long values, checked against the value range
                case 3:
                case 9:
                    if (parameter.hasValueRange()) {
                        ValuePair range = parameter.getValueRange();

                        long min = range.getFirst().asLong();
                        long max = range.getSecond().asLong();
                        long longValue = proposedValue.asLong();

                        if (longValue < min || longValue > max) {
                            throw new ValueException(parameter.getKey(), "value ("+longValue+") out of range ["+min+", "+max+"]");
                        }
                    }
                    break;

                // text values must keep their length
                case 5:
                case 6:
                    {
                        // Only the length is compared, not the content, so any text of the same
                        // length passes; a current length of 8 and a proposed length of 6 throws.
                        int expected = currentValue.asText().getLength();
                        int size = proposedValue.asText().getLength();

                        if (expected != size) {
                            throw new ValueException(key, "data size mismatch - exp: "+expected+", got: "+size);
                        }
                    }
                    break;

                // picker values
                case 10:
                case 11:
                case 12:
                    checkPickerValue(parameter, proposedValue);
                    break;
            }

            UInt8Flags flags = parameter.getFlags();

            if (checkReadOnly) {
                // if _not_ <read/write>
                if (!flags.isBit0Set()) {
                    throw new AccessException(key, "read-only parameter");
                }
            }

            if (checkLocked) {
                // Bit 4 set marks the parameter locked, which blocks the write even when bit 0
                // allows it.
                if (flags.isBit4Set()) {
                    throw new AccessException(key, "parameter LOCKED");
                }
            }
        } catch (Throwable excp) {
            // Catching Throwable rethrows everything as it was, so callers can receive
            // ValueException, RangeException and AccessException from a method that declares none.
            throw sneakyThrow(excp);
        }
    }

    /**
     * The unchecked cast lets the compiler infer T as a runtime type, so a checked Throwable
     * passes without a throws clause; the return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

}
