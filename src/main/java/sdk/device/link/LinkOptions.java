/*
 * Link options type that declares no members for implementers.
 */
package sdk.device.link;

public interface LinkOptions {
}
