/*
 * Reader kinds in two groups, the RFID_ prefixed and the BT_ prefixed constants.
 */
package sdk.device.credential;

public enum ReaderType {

    RFID_GENERIC, RFID_ISEO, RFID_ISEO_DESFIRE,

    BT_SMARTPHONE,
    BT_GATEWAY,
    BT_RC,
    BT_READER
}
