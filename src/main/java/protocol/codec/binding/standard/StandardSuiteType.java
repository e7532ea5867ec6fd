/*
 * Marker subtype of BindingHolder, implemented by StandardSuiteImpl.
 */
package protocol.codec.binding.standard;

import protocol.codec.binding.BindingHolder;

public interface StandardSuiteType extends BindingHolder {
}
