/*
 * Minimal base that gives subclasses a new DataWriter from a factory field they can replace, with
 * no capacity hint.
 */
package codec.base;

import app.codec.buffer.DataWriter;
import app.codec.buffer.WriterFactory;
import app.codec.buffer.impl.WriterFactoryImpl;

public abstract class EncoderSource
 {
   protected WriterFactory factory = new WriterFactoryImpl();



   protected final DataWriter createEncoder() {
     return factory.create();
   }

 }
