/*
 * Immutable DeviceStatus value that holds generation, node role, capabilities and battery level.
 * It also holds operation flags and a passage mode that the constructor derives from boolean
 * inputs. Each getter returns the stored reference unchanged.
 */
package app.device.mapping.impl;

import core.reflect.ReflectiveValue;
import sdk.device.info.BatteryLevel;
import sdk.device.info.Capabilities;
import sdk.device.info.DeviceStatus;
import sdk.device.info.Generation;
import sdk.device.info.NodeRole;
import sdk.device.info.OperationFlags;
import sdk.device.info.PassageMode;

/**
 * Auxiliary device status wrapper to carry both flags and level.
 */
final class DeviceInfo extends ReflectiveValue implements DeviceStatus {
    private final Generation generation;
    private final NodeRole state;
    private final Capabilities capabilities;
    private final BatteryLevel level;
    /**
     * Built once here, so getOperationFlags returns this same object on every call.
     */
    private final OperationFlags operation;
    private final PassageMode passage;

    /**
     * Generation, role and level must be non-null or an IllegalArgumentException is thrown;
     * capabilities is stored as given without a null check.
     */
    DeviceInfo(Generation generation, NodeRole state, Capabilities capabilities, BatteryLevel level,
               boolean privacy, boolean vipMode, boolean vipPlus, boolean forcePermitMode,
               boolean pinDisabled, boolean supportPin) {
        super();
        if (generation == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (state == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (level == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        this.generation = generation;
        this.state = state;
        this.capabilities = capabilities;
        this.level = level;
        // The third operation flag is true only when the role equals NodeRole.OFFLINE, which is
        // the role StateMapper produces for the HIGH state level.
        this.operation = new OperationFlags(privacy, vipMode, NodeRole.OFFLINE.equals(state));
        this.passage = new PassageMode(forcePermitMode);
    }

    @Override
    public final BatteryLevel getBatteryLevel() {
        return this.level;
    }

    @Override
    public final NodeRole getRole() {
        return this.state;
    }

    @Override
    public final Generation getGeneration() {
        return this.generation;
    }

    @Override
    public final Capabilities getCapabilities() {
        return this.capabilities;
    }

    @Override
    public final OperationFlags getOperationFlags() {
        return this.operation;
    }

    @Override
    public final PassageMode getPassageMode() {
        return this.passage;
    }
}
