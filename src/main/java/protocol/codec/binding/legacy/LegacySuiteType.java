/*
 * Marker subtype of BindingHolder, implemented by LegacySuiteImpl.
 */
package protocol.codec.binding.legacy;

import protocol.codec.binding.BindingHolder;

public interface LegacySuiteType extends BindingHolder {
}
