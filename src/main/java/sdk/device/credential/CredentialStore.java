/*
 * Holds one Credential; its builder adds filtered credentials and a label, and build then yields
 * the store.
 */
package sdk.device.credential;

public interface CredentialStore {

    Credential getCredential();

    interface CredentialBuilder {

        CredentialBuilder addCredential(CredentialFilter filter);
        CredentialBuilder setLabel(String label);
        CredentialStore build();
    }
}
