package sdk.device.info;

/**
 * An abstraction of binary data, that hides actual data encoding
 */
public interface Blob {

    /**
     * Digest and bytes are the only views this interface exposes.
     */
    String getDigest();
    byte[] getBytes();
}
