package app.region;

import core.reflect.ReflectiveValue;

/**
 * The VFU profile a device reports under ITEM_LIST. It carries no field the SDK reads.
 */
public final class RegionInfo extends ReflectiveValue {

  private RegionInfo() {
  }

  public static final class Builder {
    public RegionInfo build() {
      return new RegionInfo();
    }
  }
}
