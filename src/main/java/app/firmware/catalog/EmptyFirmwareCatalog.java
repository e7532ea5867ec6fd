/*
 * Reports no firmware for any model or generation and returns a new empty array on each call.
 */
package app.firmware.catalog;

import app.firmware.model.FirmwareLookup;
import sdk.device.info.DeviceModel;
import sdk.device.info.FirmwareVersion;
import sdk.device.info.Generation;

public final
class EmptyFirmwareCatalog
    implements FirmwareLookup
{

    @Override
    public
    FirmwareVersion[] getFirmwares( final DeviceModel d, final Generation g )
    {
        return new FirmwareVersion[0];
    }


}
