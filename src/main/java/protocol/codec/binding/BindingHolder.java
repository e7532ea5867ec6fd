/*
 * Exposes the SuiteIdBinding that pairs one suite id with its codec.
 */
package protocol.codec.binding;

import protocol.codec.ids.SuiteIdBinding;

public interface BindingHolder {

    public SuiteIdBinding getBinding();
}
