package sdk.model;

/**
 * What the connected lock's protocol supports.
 */
public interface DeviceTransport {
    int getFeatureLevel();
}
