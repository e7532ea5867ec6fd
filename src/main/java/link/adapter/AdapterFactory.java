/*
 * Names the provider type whose products are frame-level ConnectionAdapter instances.
 */
package link.adapter;

public interface AdapterFactory extends AdapterProvider<ConnectionAdapter> {
}
