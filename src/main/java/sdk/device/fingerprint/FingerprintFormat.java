/*
 * Fingerprint template format names, with UNKNOWN as the last constant.
 */
package sdk.device.fingerprint;

public enum FingerprintFormat {

    UNION,
    ISO_19794_2_500B,
    ISO_19794_2_600B,
    ANSI_378,
    ISO_19794_2_VAR,
    UNKNOWN
}
