/*
 * Names the two byte orders, most significant byte first or last.
 */
package app.tzdata;

public enum ByteOrder {
  BIG_ENDIAN,
  LITTLE_ENDIAN
}
