/*
 * Fingerprint template type that declares no members.
 */
package sdk.device.fingerprint;

public interface FingerprintTemplate {
}
