/*
 * Immutable pairing of a tag and a quality that may each be null. The constructor accepts nulls,
 * and hasTag and hasQuality report which parts are present.
 */
package app.tlv.model;

import core.reflect.ReflectiveValue;

public final class TagQualityPair extends ReflectiveValue {

    private final TagValue tag;
    private final Quality quality;

    public TagQualityPair(TagValue tag, Quality quality) {
        this.tag = tag;
        this.quality = quality;
    }

    public final TagValue getTag() {
        return tag;
    }
    public final Quality getQuality() {
        return quality;
    }

    public final boolean hasTag() {
        return tag != null;
    }
    public final boolean hasQuality() {
        return quality != null;
    }
}
