package app.firmware.model;

import sdk.device.info.FirmwareVersion;

/**
 * Ordering is by version first, then by type. A result of 0 counts as the same image when matching
 * assets.
 */
public
interface FirmwareImage
    extends Comparable<FirmwareImage>
{




    /**
     * Returns the firmware file type.
     *
     * @return the firmware file type, never <code>null</code>
     */
    FirmwareType getType();





    /**
     * Returns the firmware version.
     *
     * @return the firmware version, never <code>null</code>
     */
    FirmwareVersion getDevice();



}
