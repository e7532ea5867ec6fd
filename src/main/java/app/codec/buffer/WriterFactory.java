/*
 * Creates DataWriter instances, either with a chosen initial capacity or with the default
 * capacity.
 */
package app.codec.buffer;

public interface WriterFactory {

    DataWriter createWithCapacity(final int capacity);

    DataWriter create();
}
