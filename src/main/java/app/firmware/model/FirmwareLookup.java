package app.firmware.model;

import sdk.device.info.DeviceModel;
import sdk.device.info.FirmwareVersion;
import sdk.device.info.Generation;

/**
 * Answers which firmware versions can be offered for a model and generation. An empty array means
 * none.
 */
public
interface FirmwareLookup
{


    /**
     * Returns all firmware versions for the specified device model and generation.
     *
     * @param d A device model value, never <code>null</code>
     * @param g Device model generation value, never <code>null</code>
     *
     * @return all firmware versions, never <code>null</code>
     */
    FirmwareVersion[] getFirmwares( final DeviceModel d, final Generation g );



}
