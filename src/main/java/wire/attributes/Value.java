/*
 * Couples one ValueType tag with a content object. Each static factory checks its argument, picks
 * the tag and fixes which Java class is stored as content. The as-methods check the tag and then
 * cast, throwing IllegalStateException on a mismatch. The is-methods group type codes into the
 * boolean, integer, long and text families that the scalar accessors rely on.
 */
package wire.attributes;

import app.schedule.ScheduleConfig;
import app.schedule.WeekdaySchedule;
import app.tzdata.Preconditions;
import app.tzdata.bytes.Block;
import core.reflect.ReflectiveValue;
import app.region.RegionInfo;

public final class Value extends ReflectiveValue {

	public static Value ofArrayA(final ScheduleConfig v) {
		if (v == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		return new Value(ValueType.ARRAY_A, v);
	}

	public static Value ofArrayB(final WeekdaySchedule v) {
		if (v == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		return new Value(ValueType.ARRAY_B, v);
	}

	/**
	 * The tag picks the variant and does not reflect the boolean itself. ofBoolean(false) still
	 * has type code 13, ofBooleanAlt(true) has code 0, and asBoolean returns the stored flag for
	 * either.
	 */
	public static Value ofBoolean(final boolean v) {
		return new Value(ValueType.BOOLEAN_TRUE, Boolean.valueOf(v));
	}

	public static Value ofBooleanAlt(final boolean v) {
		return new Value(ValueType.BOOLEAN_FALSE, Boolean.valueOf(v));
	}

	public static Value ofBytes(final Block v) {
		if (v == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		return new Value(ValueType.BYTES, v);
	}

	/**
	 * The argument is checked by Preconditions.checkUint32 before being boxed as a Long, which
	 * asLong later unboxes. The three INT64 factories differ only in tag: 3, 12 or 9.
	 */
	public static Value ofInt64(final long v) {
		Preconditions.checkUint32(v);
		return new Value(ValueType.INT64_A, Long.valueOf(v));
	}

	public static Value ofInt64Alt(final long v) {
		Preconditions.checkUint32(v);
		return new Value(ValueType.INT64_B, Long.valueOf(v));
	}

	@Deprecated
	public static Value ofInt64Legacy(final long v) {
		Preconditions.checkUint32(v);
		return new Value(ValueType.INT64_DEPRECATED, Long.valueOf(v));
	}

	public static Value ofItemList(final RegionInfo itemList) {
		if (itemList == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		return new Value(ValueType.ITEM_LIST, itemList);
	}

	/**
	 * ofText tags with TEXT_PADDED (code 6) and ofTextAlt tags with TEXT_FIXED (code 5). Both
	 * store the TextValue as given, and asText accepts either tag.
	 */
	public static Value ofText(final TextValue v) {
		if (v == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		return new Value(ValueType.TEXT_PADDED, v);
	}

	public static Value ofTextAlt(final TextValue v) {
		if (v == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		return new Value(ValueType.TEXT_FIXED, v);
	}

	/**
	 * The three UINT16 factories share the 0..65535 check and differ only in tag: 2, 11 or 8.
	 * Content is stored as an Integer and read back by asInteger.
	 */
	public static Value ofUint16(final int v) {
		if (v < 0 || v > 65535) {
			throw new IllegalArgumentException("argument out of range (UINT16)");
		}
		return new Value(ValueType.UINT16_A, Integer.valueOf(v));
	}

	public static Value ofUint16Alt(final int v) {
		if (v < 0 || v > 65535) {
			throw new IllegalArgumentException("argument out of range (UINT16)");
		}
		return new Value(ValueType.UINT16_B, Integer.valueOf(v));
	}

	@Deprecated
	public static Value ofUint16Legacy(final int v) {
		if (v < 0 || v > 65535) {
			throw new IllegalArgumentException("argument out of range (UINT16)");
		}
		return new Value(ValueType.UINT16_DEPRECATED, Integer.valueOf(v));
	}

	/**
	 * The three UINT8 factories share the 0..255 check and differ only in tag: 1, 10 or 7. Content
	 * is stored as an Integer.
	 */
	public static Value ofUint8(final int v) {
		if (v < 0 || v > 255) {
			throw new IllegalArgumentException("argument out of range (UINT8)");
		}
		return new Value(ValueType.UINT8_A, Integer.valueOf(v));
	}

	public static Value ofUint8Alt(final int v) {
		if (v < 0 || v > 255) {
			throw new IllegalArgumentException("argument out of range (UINT8)");
		}
		return new Value(ValueType.UINT8_B, Integer.valueOf(v));
	}

	@Deprecated
	public static Value ofUint8Legacy(final int v) {
		if (v < 0 || v > 255) {
			throw new IllegalArgumentException("argument out of range (UINT8)");
		}
		return new Value(ValueType.UINT8_DEPRECATED, Integer.valueOf(v));
	}

	private final Object content;

	private final ValueType type;

	/**
	 * The constructor is private so that only the factories can pair a type with content. The
	 * casts in the as-methods depend on each factory storing the class that matches its tag.
	 */
	private Value(final ValueType type, final Object content) {
		if (type == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		if (content == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		this.type = type;
		this.content = content;
	}

	/**
	 * The array, bytes and item-list accessors compare against a single constant, while the scalar
	 * accessors use the code checks below.
	 */
	public final WeekdaySchedule asArrayB() {
		if (!ValueType.ARRAY_B.equals(type)) {
			throw new IllegalStateException("incompatible type: " + type);
		}
		return (WeekdaySchedule) content;
	}

	public final ScheduleConfig asArrayA() {
		if (!ValueType.ARRAY_A.equals(type)) {
			throw new IllegalStateException("incompatible type: " + type);
		}
		return (ScheduleConfig) content;
	}

	public final boolean asBoolean() {
		if (!isBoolean()) {
			throw new IllegalStateException("incompatible type: " + type);
		}
		return ((Boolean) content).booleanValue();
	}

	public final Block asBytes() {
		if (!ValueType.BYTES.equals(type)) {
			throw new IllegalStateException("incompatible type: " + type);
		}
		return (Block) content;
	}

	public final int asInteger() {
		if (!isInteger()) {
			throw new IllegalStateException("incompatible type: " + type);
		}
		return ((Integer) content).intValue();
	}

	public final RegionInfo asItems() {
		if (!ValueType.ITEM_LIST.equals(type)) {
			throw new IllegalStateException("incompatible type: " + type);
		}
		return (RegionInfo) content;
	}

	public final long asLong() {
		if (!isLong()) {
			throw new IllegalStateException("incompatible type: " + type);
		}
		return ((Long) content).longValue();
	}

	public final TextValue asText() {
		if (!isText()) {
			throw new IllegalStateException("incompatible type: " + type);
		}
		return (TextValue) content;
	}

	public final ValueType getType() {
		return type;
	}

	/**
	 * Codes 0 and 13 are BOOLEAN_FALSE and BOOLEAN_TRUE, and both hold a Boolean.
	 */
	public final boolean isBoolean() {
		final int code = type.getCode();
		return code == 0 || code == 13;
	}

	public final boolean isInteger() {
		final int code = type.getCode();
		// Codes 1, 2, 7, 8, 10 and 11 cover every UINT8 and UINT16 variant, all stored as Integer.
		return code == 1 || code == 2 || code == 7 || code == 8 || code == 10 || code == 11;
	}

	public final boolean isLong() {
		final int code = type.getCode();
		// Codes 3, 9 and 12 are the three INT64 variants, all stored as Long.
		return code == 3 || code == 9 || code == 12;
	}

	public final boolean isText() {
		final int code = type.getCode();
		// Codes 5 and 6 are TEXT_FIXED and TEXT_PADDED.
		return code == 5 || code == 6;
	}

}
