/*
 * Wraps a byte array as a value that compares by unsigned content, hashes by content and prints as
 * hex. The five factories of, wrap, wrapBytes, fromBytes and fromTlvBytes keep the caller's array
 * itself, while copyOf and copy clone it first. Every read that returns an array returns a fresh
 * copy, so after construction only a caller that kept the array passed to a sharing factory can
 * still change the bytes.
 */
package app.tzdata.bytes;

import app.tzdata.hex.HexCodec;

import java.util.Arrays;

/**
 * An immutable byte string, compared and hashed by content; {@code toString} gives hex.
 * The wrapping factories share the array they get, the copying ones copy it.
 */
public final class Block implements ByteSequenceView, Comparable<Block> {
  /**
   * This shared zero-length instance cannot be altered through its methods, because every read
   * that hands out bytes copies them first.
   */
  public static final Block EMPTY = new Block(new byte[0]);

  private final byte[] data;

  private Block(byte[] data) {
    if (data == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    this.data = data;
  }

  public static Block of(byte[] data) {
    return new Block(data);
  }

  public static Block wrap(byte[] data) {
    return new Block(data);
  }

  public static Block wrapBytes(byte[] data) {
    return new Block(data);
  }

  public static Block fromBytes(byte[] data) {
    return new Block(data);
  }

  public static Block fromTlvBytes(byte[] data) {
    return new Block(data);
  }

  /**
   * Null is checked here because data.clone() would throw NullPointerException before the
   * constructor's own check could run.
   */
  public static Block copyOf(byte[] data) {
    if (data == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    return new Block(data.clone());
  }

  public static Block copy(byte[] data) {
    return copyOf(data);
  }

  @Override
  public int length() {
    return data.length;
  }

  @Override
  public byte get(int index) {
    return data[index];
  }

  @Override
  public byte[] toArray() {
    return data.clone();
  }

  @Override
  public byte[] copyRange(int offset, int length) {
    // For example, offset 2 with length 3 on a 4-byte block gives 5 > 4, so an
    // IndexOutOfBoundsException is thrown before any copying.
    if (offset < 0 || length < 0 || offset + length > data.length) {
      throw new IndexOutOfBoundsException("range " + offset + "+" + length + " of " + data.length);
    }
    return Arrays.copyOfRange(data, offset, offset + length);
  }

  @Override
  public void copyTo(byte[] dst, int dstOffset) {
    // System.arraycopy throws IndexOutOfBoundsException if dst has fewer than dstOffset + length()
    // slots.
    System.arraycopy(data, 0, dst, dstOffset, data.length);
  }

  @Override
  public void read(byte[] dst, int len) {
    // len must not exceed either length() or dst.length, or System.arraycopy throws.
    System.arraycopy(data, 0, dst, 0, len);
  }

  @Override
  public void read(byte[] dst) {
    read(dst, data.length);
  }

  @Override
  public byte[] slice(int offset, int length) {
    return copyRange(offset, length);
  }

  /**
   * Unsigned lexicographic order; a prefix comes first.
   */
  @Override
  public int compareTo(Block other) {
    final int n = Math.min(data.length, other.data.length);
    for (int i = 0; i < n; i++) {
      // Masking with 0xFF compares the bytes as 0..255, so 0x80 sorts after 0x7F instead of before
      // it as a signed value would.
      final int c = Integer.compare(data[i] & 0xFF, other.data[i] & 0xFF);
      if (c != 0) {
        return c;
      }
    }
    // When the common prefix is equal, the shorter block sorts first, so {01} comes before {01
    // 00}.
    return Integer.compare(data.length, other.data.length);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Block && Arrays.equals(data, ((Block) o).data);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(data);
  }

  @Override
  public String toString() {
    return HexCodec.toHex(data);
  }
}
