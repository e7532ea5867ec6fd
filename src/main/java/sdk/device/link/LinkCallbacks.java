/*
 * Callbacks type with no methods, nesting an equally empty Listener interface.
 */
package sdk.device.link;

public interface LinkCallbacks {

    interface Listener {
    }
}
