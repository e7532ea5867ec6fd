package sdk.error;

/**
 * Abstraction of a scan (discovery) request or connection
 */
public interface ScanSession {

    void start();
    void stop();

    void startWithRequest(DeviceDescriptor request);
}
