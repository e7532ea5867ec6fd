/*
 * Declares the Encoder that turns a KeyedValue into a DataElement.
 */
package app.codec2;

import app.codec.Encoder;
import wire.attributes.DataElement;
import wire.attributes.KeyedValue;

public interface EntryCodec extends Encoder<KeyedValue, DataElement> {}
