/*
 * Source type with no members, so it places no duties on implementers.
 */
package sdk.device.credential;

public interface CredentialSource {
}
