package app.codec.text;

import java.util.Arrays;

public final class Base64Table {
  private Base64Table() {
  }

  /**
   * A table indexed by character: 0..63 for the Base64 alphabet, -1 for the '=' padding and -128
   * for every other character, which decoders skip.
   */
  public static byte[] decodeTable() {
    final byte[] table = new byte[256];
    Arrays.fill(table, (byte) -128);
    final String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    for (int i = 0; i < alphabet.length(); i++) {
      table[alphabet.charAt(i)] = (byte) i;
    }
    table['='] = -1;
    return table;
  }
}
