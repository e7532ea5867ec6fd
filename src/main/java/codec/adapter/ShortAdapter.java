/*
 * Fixed two-byte adapter that reads and writes unsigned 16-bit Integers in the byte order given at
 * construction.
 */
package codec.adapter;

import app.tzdata.ByteOrder;

public final class ShortAdapter extends FixedSizeAdapter
 {
   protected final ByteOrder target;


   public ShortAdapter(ByteOrder target) {
     super(2);
     // This check runs after super(2), because Java always runs the superclass constructor first.
     if (target == null) throw new IllegalArgumentException("'null' argument");
     this.target = target;
   }


   @Override
   protected final Object decodeValue() {
     return buffer.readUint16(target);
   }


   @Override
   protected final void writeValue(Object value) {
     Integer src = (Integer) value;
     encoder.writeUint16(src, target);
   }
 }
