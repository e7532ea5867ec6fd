package app.tzdata.hex;

/**
 * Hex formatting and parsing. Output digits are upper case; input may be either case.
 */
public final class HexCodec {
  private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

  private HexCodec() {
  }

  public static String toHex(int value) {
    return Integer.toHexString(value).toUpperCase();
  }

  /**
   * Two digits of the unsigned byte: 0x80 gives "80".
   */
  public static String toHex(byte value) {
    return new String(new char[] {DIGITS[(value >> 4) & 0x0F], DIGITS[value & 0x0F]});
  }

  public static String toHex(byte[] data) {
    if (data == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    return toHex(data, data.length);
  }

  /**
   * Formats the first {@code count} bytes.
   */
  public static String toHex(byte[] data, int count) {
    if (data == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    final StringBuilder sb = new StringBuilder(count * 2);
    for (int i = 0; i < count; i++) {
      sb.append(toHex(data[i]));
    }
    return sb.toString();
  }

  public static String encode(byte[] data) {
    return toHex(data);
  }

  public static String toHexString(int value) {
    return "0x" + toHex(value);
  }

  public static String format(int value) {
    return toHexString(value);
  }

  public static String formatUint8(int value) {
    return String.format("0x%02X", value & 0xFF);
  }

  public static String formatUint16(int value) {
    return String.format("0x%04X", value & 0xFFFF);
  }

  public static String formatTag(int tag) {
    return formatUint8(tag);
  }

  /**
   * Removes ':' and '-' separators and white space.
   */
  public static String strip(String text) {
    if (text == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    return text.replaceAll("[:\\-\\s]", "");
  }

  /**
   * Decodes plain hex that must give exactly {@code expectedBytes} bytes.
   */
  public static byte[] decode(String hex, int expectedBytes) {
    if (hex == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    if (hex.length() != expectedBytes * 2) {
      throw new IllegalArgumentException(
          "expected " + expectedBytes + " bytes of hex, got " + hex.length() + " characters");
    }
    final byte[] result = new byte[expectedBytes];
    for (int i = 0; i < expectedBytes; i++) {
      final int hi = Character.digit(hex.charAt(2 * i), 16);
      final int lo = Character.digit(hex.charAt(2 * i + 1), 16);
      if (hi < 0 || lo < 0) {
        throw new IllegalArgumentException("not a hex digit at " + (2 * i));
      }
      result[i] = (byte) ((hi << 4) | lo);
    }
    return result;
  }

  /**
   * Decodes text such as "00:15:42:0A:0B:0C" or a UUID string, dropping the separators; the
   * result must be exactly {@code expectedBytes} bytes.
   */
  public static byte[] parse(String text, int expectedBytes) {
    return decode(strip(text), expectedBytes);
  }
}
