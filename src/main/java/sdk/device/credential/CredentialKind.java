/*
 * The six kinds a Credential reports through getType, ACCOUNT through RFID.
 */
package sdk.device.credential;

public enum CredentialKind {

    ACCOUNT,
    BLUETOOTH,
    FINGERPRINT,
    INVITATION,
    PIN,
    RFID
}
