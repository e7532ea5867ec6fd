/*
 * Turns a path string into a Blob through its one method, loadBlob.
 */
package sdk.device.info;

public interface BlobFactory {

    Blob loadBlob(String path);
}
