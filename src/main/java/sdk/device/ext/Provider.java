/*
 * Provider type with no methods, nesting an equally empty Listener interface.
 */
package sdk.device.ext;

public interface Provider {

    interface Listener {
    }
}
