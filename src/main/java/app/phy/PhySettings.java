/*
 * Immutable PHY options produced by a mutable Builder, which starts with only LE_1M enabled and
 * the coded flag unset. The settings constructor copies the flag array and the PHY set, so
 * changing a builder after build does not affect settings already built.
 */
package app.phy;

import app.sdk.bluetooth.le.api.PhyOptions;
import app.ble.common.Phy;

import java.util.EnumSet;

/**
 * To apply custom PHY settings, please build them with the help of {@link PhySettings.Builder}&#46;
 */
public final class PhySettings implements PhyOptions {

    private final boolean[] flags;
    private final EnumSet<Phy> phys;

    private PhySettings(final boolean[] flags, final EnumSet<Phy> phys) {
        this.flags = flags.clone();
        this.phys = EnumSet.copyOf(phys);
    }

    /**
     * Builder class for {@link PhySettings}&#46;
     * The instances are mutable&#46;
     */
    public final static class Builder {
        private final boolean[] flags = new boolean[1];
        private final EnumSet<Phy> phys = EnumSet.of(Phy.LE_1M);

        public Builder() {
        }

        public final Builder enableCoded() {
            flags[0] = true;
            return this;
        }

        public final Builder setPhy(final Phy phy, final boolean enable) {
            if (phy == null) throw new IllegalArgumentException("'null' argument");
            if (enable) phys.add(phy);
            else phys.remove(phy);

            return this;
        }

        public final PhySettings build() {
            // Disabling every PHY through setPhy, LE_1M included, makes building fail; the builder
            // can still be changed and built again afterwards.
            if (phys.isEmpty()) throw new IllegalStateException("at least 1 PHY must be supported");

            return new PhySettings(flags, phys);
        }
    }
}
