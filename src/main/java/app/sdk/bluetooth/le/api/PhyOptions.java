package app.sdk.bluetooth.le.api;

/**
 * The PHY settings an adapter is given.
 */
public interface PhyOptions {
}
