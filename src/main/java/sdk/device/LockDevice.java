/*
 * Entry point to a lock's builders: credential stores built from a credential, credential filters,
 * settings, and a factory that loads blobs by path.
 */
package sdk.device;

import sdk.device.credential.Credential;
import sdk.device.credential.CredentialFilter;
import sdk.device.credential.CredentialStore;
import sdk.device.info.BlobFactory;
import sdk.device.setting.SettingBuilder;

public interface LockDevice {

    CredentialStore.CredentialBuilder createBuilder(Credential credential);
    CredentialFilter.FilterBuilder getOptionsBuilder();

    BlobFactory getBlobFactory();
    SettingBuilder getSettingBuilder();
}
