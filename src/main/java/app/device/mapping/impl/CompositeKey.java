/*
 * Holds a firmware identifier split into a base name and a version suffix, both taken from a
 * ShortCode by the static create factory, which is the only way to build an instance. Keys sort by
 * base name first and suffix second. Their string form is the two parts joined with no separator,
 * as getKey builds it.
 */
package app.device.mapping.impl;

import app.model.ShortCode;
import core.reflect.ReflectiveValue;
import sdk.device.info.FirmwareVersion;

/**
 * Firmware base name and version key wrapper.
 */
public final class CompositeKey extends ReflectiveValue implements FirmwareVersion {
    // Base name.
    private final String baseName;
    // Version suffix.
    private final String suffix;

    /**
     * Private, so create is the only entry point; both parts must be non-null, which lets
     * compareTo and getKey use them without further checks.
     */
    private CompositeKey(String baseName, String suffix) {
        if (baseName == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (suffix == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        this.baseName = baseName;
        this.suffix = suffix;
    }

    /**
     * Composite key factory.
     * @param code a combined id (prefix+suffix).
     * @return key instance.
     */
    public static FirmwareVersion create(ShortCode code) {
        if (code == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        final String baseName = ShortCode.getPrefix(code);
        final String suffix = ShortCode.getSuffix(code);
        return new CompositeKey(baseName, suffix);
    }

    /**
     * A null argument sorts this key after it; otherwise string order of base names decides, and
     * only equal base names fall through to comparing this suffix with the other key's version
     * string.
     */
    @Override
    public final int compareTo(FirmwareVersion obj) {
        FirmwareVersion other = obj;
        if (other == null) {
            return 1;
        }
        int result = baseName.compareTo(other.getBaseName());
        if (result != 0) {
            return result;
        }
        return suffix.compareTo(other.getVersionString());
    }

    @Override
    public final String toString() {
        return getKey();
    }

    // Gets object internal identifier.
    public final String getKey() {
        StringBuilder sb = new StringBuilder(baseName);
        sb.append(suffix);
        return sb.toString();
    }

    // Baseline version name getter.
    @Override
    public final String getBaseName() {
        return baseName;
    }

    // Version string getter.
    @Override
    public final String getVersionString() {
        return suffix;
    }
}
