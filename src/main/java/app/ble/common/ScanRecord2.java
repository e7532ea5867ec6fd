/*
 * Immutable scan record with five parts that may each be absent: address, name, one service UUID,
 * one service-data entry and one manufacturer-data entry. Each part has a has method that only
 * tests for null, so callers check it before using the matching getter. Instances come only from
 * the nested builder, whose fields start null and are passed straight through by build.
 */
package app.ble.common;

import app.tzdata.bytes.Block;
import java.util.Map;
import core.reflect.ReflectiveValue;

public final class ScanRecord2 extends ReflectiveValue {
    // Class initialization builds one empty record and discards it.
    static {
        new ScanRecordBuilder().build();
    }

    private ScanRecord2(final MacAddress address, final String name, final ShortUuid serviceUuid,
                        final Map.Entry<ShortUuid, Block> serviceData,
                        final Map.Entry<AttributeHandle, Block> manufacturerData) {
        this.address = address;
        this.name = name;
        this.serviceUuid = serviceUuid;
        this.serviceData = serviceData;
        this.manufacturerData = manufacturerData;
    }

    private final MacAddress address;

    /**
     * The has methods are the only absence check; the getters return null rather than throwing.
     */
    public final boolean hasAddress() {
        return address != null;
    }

    private final String name;

    public final boolean hasName() {
        return name != null;
    }

    private final ShortUuid serviceUuid;

    public final boolean hasServiceUuid() {
        return serviceUuid != null;
    }

    /**
     * A single map entry rather than a map: one ShortUuid paired with its data block.
     */
    private final Map.Entry<ShortUuid, Block> serviceData;

    public final boolean hasServiceData() {
        return serviceData != null;
    }

    /**
     * A single entry keyed by an AttributeHandle, with its data held as a Block.
     */
    private final Map.Entry<AttributeHandle, Block> manufacturerData;

    public final boolean hasManufacturerData() {
        return manufacturerData != null;
    }

    public final MacAddress getAddress() {
        return address;
    }

    public final Map.Entry<AttributeHandle, Block> getManufacturerData() {
        return manufacturerData;
    }

    public final Map.Entry<ShortUuid, Block> getServiceData() {
        return serviceData;
    }

    public final ShortUuid getServiceUuid() {
        return serviceUuid;
    }

    public final String getName() {
        return name;
    }

    public static final class ScanRecordBuilder {
        private MacAddress address = null;

        private String name = null;

        private ShortUuid serviceUuid = null;

        private Map.Entry<ShortUuid, Block> serviceData;

        private Map.Entry<AttributeHandle, Block> manufacturerData;

        /**
         * Creates a new record from the current builder fields without validation. With all five
         * fields null, every has method on the result returns false.
         */
        public final ScanRecord2 build() {
            return new ScanRecord2(
                    this.address,
                    this.name,
                    this.serviceUuid,
                    this.serviceData,
                    this.manufacturerData);
        }
    }
}
