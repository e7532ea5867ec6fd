package app.firmware.model;

/**
 * Declaration order is the tie-breaker when FirmwareFile compares two images with the same
 * version.
 */
public
enum FirmwareType
{


    /**
     * .bic
     */
    BIC,


    /**
     * .bin
     */
    BIN,


    /**
     * .ifb
     */
    IFB,


    /**
     * .zip
     */
    NRF_DFU


}
