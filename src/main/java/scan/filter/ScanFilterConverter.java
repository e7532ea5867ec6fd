/*
 * Encodes a ScanRecord2 description into a platform ScanFilter, copying only the fields the record
 * reports having: name, address, service UUID, service data and manufacturer data. A field left
 * out places no constraint on matching, so an empty record yields a filter that matches every
 * advertisement.
 */
package scan.filter;

import android.bluetooth.le.ScanFilter;
import android.os.ParcelUuid;

import app.ble.common.AttributeHandle;
import app.ble.common.ScanRecord2;
import app.ble.common.ShortUuid;
import app.ble.common.MacAddress;
import app.codec.Encoder;
import app.codec.error.CodecException;
import app.tzdata.bytes.Block;
import java.util.Map;

import java.util.UUID;

public final class ScanFilterConverter
    implements Encoder<ScanRecord2, ScanFilter> {

    public ScanFilterConverter() {

        super();
    }

    private static ScanFilter buildScanFilter(ScanRecord2 data)
        throws CodecException {

        if (data == null) {

            // Null input throws IllegalArgumentException before the try, so it is not turned into
            // a CodecException.
            throw new IllegalArgumentException("'null' argument");
        }

        try {

            ScanFilter.Builder builder = new ScanFilter.Builder();

            if (data.hasName()) {

                String name = data.getName();

                builder.setDeviceName(name);
            }

            if (data.hasAddress()) {

                MacAddress address = data.getAddress();
                // setDeviceAddress throws IllegalArgumentException unless the string is a valid
                // Bluetooth address, which the catch below reports as CodecException.
                String addressStr = address.toString();
                builder.setDeviceAddress(addressStr);
            }

            if (data.hasServiceUuid()) {

                ShortUuid serviceUuid = data.getServiceUuid();
                UUID serviceId = serviceUuid.getUuid();
                ParcelUuid parcelUuid = new ParcelUuid(serviceId);
                builder.setServiceUuid(parcelUuid);
            }

            if (data.hasServiceData()) {

                Map.Entry<ShortUuid, Block> pair = data.getServiceData();
                ShortUuid serviceUuid = pair.getKey();
                UUID serviceId = serviceUuid.getUuid();
                ParcelUuid parcelUuid = new ParcelUuid(serviceId);

                Block serviceData = pair.getValue();
                // A null data block is passed on as a null array.
                byte[] rawData = (serviceData == null) ? (null) : (serviceData.toArray());
                builder.setServiceData(parcelUuid, rawData);
            }

            if (data.hasManufacturerData()) {

                Map.Entry<AttributeHandle, Block> pair = data.getManufacturerData();
                // The handle's value is used as the manufacturer company identifier.
                int companyId = pair.getKey()
                        .getValue();

                Block manufacturerData = pair.getValue();
                byte[] rawData = (manufacturerData == null) ? (null) : (manufacturerData.toArray());
                builder.setManufacturerData(companyId, rawData);
            }

            return builder.build();
        } catch (RuntimeException e) {

            throw new CodecException("internal error", e);
        }
    }

    @Override
    public final ScanFilter encode(ScanRecord2 data)
        throws CodecException {

        return buildScanFilter(data);
    }
}
