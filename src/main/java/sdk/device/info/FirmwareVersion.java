package sdk.device.info;

/**
 * Firmware image version properties, comparable when checking images for updates
 */
public interface FirmwareVersion extends Comparable<FirmwareVersion> {

    /**
     * Update checks order versions through compareTo, which implementations define.
     */
    String getVersionString();
    String getBaseName();
}
