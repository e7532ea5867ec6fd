/*
 * Declares an empty interface with no methods, usable only as a type.
 */
package sdk.model;

public interface Handler2 {
}
