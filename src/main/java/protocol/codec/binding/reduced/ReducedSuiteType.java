/*
 * Marker subtype of BindingHolder, implemented by ReducedSuiteImpl.
 */
package protocol.codec.binding.reduced;

import protocol.codec.binding.BindingHolder;

public interface ReducedSuiteType extends BindingHolder {
}
