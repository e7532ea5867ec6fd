/*
 * Filter made by its nested builder, which switches RFID, PIN and fingerprint credentials on or
 * off before build.
 */
package sdk.device.credential;

public interface CredentialFilter {

    interface FilterBuilder {

        FilterBuilder setAllowRfid(boolean value);
        FilterBuilder setAllowPin(boolean value);
        FilterBuilder setAllowFingerprint(boolean value);
        CredentialFilter build();
    }
}
