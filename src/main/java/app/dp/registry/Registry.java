/*
 * Marker interface with no methods; DefaultRegistry implements it.
 */
package app.dp.registry;

public interface Registry {
}
