/*
 * Marker subtype of BindingHolder, implemented by ExtendedSuiteImpl.
 */
package protocol.codec.binding.extended;

import protocol.codec.binding.BindingHolder;

public interface ExtendedSuiteType extends BindingHolder {
}
