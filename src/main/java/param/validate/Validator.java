/*
 * Contract for reading attributes and writing keyed values by 16-bit key, with a reset step; key
 * and configuration failures are checked exceptions.
 */
package param.validate;

import app.transport.error.ConfigurationException;
import param.error.KeyException;
import wire.attributes.Attribute;
import wire.attributes.KeyedValue;
import wire.attributes.UInt16;

public interface Validator {

    public void reset();

    public Attribute readValue(final UInt16 key) throws KeyException, ConfigurationException;

    public void writeValue(final KeyedValue value) throws KeyException, ConfigurationException;

}
