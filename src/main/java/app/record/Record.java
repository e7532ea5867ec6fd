/*
 * Holds a version, a title, a subtitle, a kind, a level and a 32-bit extension, the same order in
 * which RecordCodec writes them.
 */
package app.record;

import core.reflect.ReflectiveValue;
import wire.primitives.UInt32;

public final class Record extends ReflectiveValue {

  private final UInt8Value version;
  private final String title;
  private final String subtitle;
  private final BinaryFlag kind;
  private final int level;
  private final UInt32 extension;

  public Record(BinaryFlag kind, UInt8Value version, String title,  String subtitle, int level, UInt32 extension) {
    // Only title and subtitle are null-checked here. Version, kind and extension are stored as
    // given, and RecordCodec dereferences all three when encoding.
    if (title == null) throw new IllegalArgumentException("'null' argument");
    if (subtitle == null) throw new IllegalArgumentException("'null' argument");
    // Level is kept as a plain int rather than a wrapper, so its unsigned byte range is enforced
    // here.
    if (!(level >= 0 && level <= 255)) throw new IllegalArgumentException("argument out of range (UINT8)");
    this.version = version;
    this.title = title;
    this.subtitle = subtitle;
    this.kind = kind;
    this.level = level;
    this.extension = extension;
  }

  public final int getLevel() {
    return this.level;
  }

  public final UInt8Value getVersion() {
    return this.version;
  }

  public final String getTitle() {
    return this.title;
  }

  public final BinaryFlag getKind() {
    return this.kind;
  }

  public final UInt32 getExtension() {
    return this.extension;
  }

  public final String getSubtitle() {
    return this.subtitle;
  }

}
