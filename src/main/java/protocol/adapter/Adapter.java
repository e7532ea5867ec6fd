/*
 * Marker type with no methods; AdapterImpl is its shown implementation.
 */
package protocol.adapter;

public interface Adapter {
}
