package app.protocol;

/**
 * The settings a key agreement hands on to the session; nothing reads them yet.
 */
public interface KeyAgreementParams {
}
