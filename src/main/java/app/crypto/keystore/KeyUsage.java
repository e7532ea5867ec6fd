/*
 * Four key roles, each used as a lookup key in a KeyStore.
 */
package app.crypto.keystore;

public enum KeyUsage {
    SYMMETRIC_PAYLOAD,

    SYMMETRIC_SIGNATURE,

    ASYMMETRIC_SHS_PUBLIC,
    ASYMMETRIC_SHS_PRIVATE,
}
