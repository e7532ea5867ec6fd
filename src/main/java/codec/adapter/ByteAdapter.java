/*
 * Fixed one-byte adapter that maps a single unsigned byte to and from an Integer.
 */
package codec.adapter;

public final class ByteAdapter extends FixedSizeAdapter
 {

   public ByteAdapter() {
     super(1);
   }


   @Override
   protected final Object decodeValue() {
     return buffer.readUint8();
   }


   @Override
   protected final void writeValue(Object value) {
     // Any value that is not an Integer fails here with a ClassCastException.
     Integer src = (Integer) value;
     encoder.writeUint8(src);
   }
 }
