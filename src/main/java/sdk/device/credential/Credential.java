/*
 * A credential exposes one thing: its CredentialKind, through getType.
 */
package sdk.device.credential;

public interface Credential {

    CredentialKind getType();
}
