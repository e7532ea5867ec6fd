package app.codec.tagged;

import app.tzdata.bytes.Block;
import core.reflect.ReflectiveValue;

/**
 * A value with an explicit type tag.
 * 
 * @see Comparable
 */
public final class TaggedValue
		extends ReflectiveValue
		implements Comparable
{
	/** Type tag */
	private final int tag;

	/** The value */
	private final Block value;

	/**
	 * Creates a new instance.
	 * 
	 * @param   tag           The type tag
	 * @param   value         The binary value
	 * 
	 * @throws  IllegalArgumentException   
	 *          If {@code value} is {@code null}, or if 
	 *          {@code (tag < 0 || tag > 0xff)} or 
	 *          {@code (value.length() < 0 || value.length() > 0xff)}.
	 */
	public TaggedValue(int tag, Block value) {
		// The tag is written as one unsigned byte, so it must be in 0..255.
		if ((tag < 0 || tag > 0xff))
			throw new IllegalArgumentException("argument out of range (UINT8)");
		if (value == null)
			throw new IllegalArgumentException("'null' argument");
		int length = value.length();
		// The length must fit the single length byte written before the data, so 255 bytes is the
		// maximum.
		if (length < 0 || length > 0xff)
			throw new IllegalArgumentException("argument out of range (UINT8)");
		
		this.tag   = tag;
		this.value = value;
	}

	/**
	 * Compares two tagged values. The order is determined by the type tag. 
	 * If both values have the same tag, binary values are compared.
	 * 
	 * @see     Block
	 * 
	 * @param   o             The other tagged value
	 * 
	 * @throws  ClassCastException   If {@code o} is not a tagged value.
	 */
	@Override
	public final int compareTo(Object o) {
		TaggedValue other = (TaggedValue) o;
		// A null sorts before every value, so comparing against null returns 1 instead of
		// throwing.
		if (other == null)
			return  1; // same as: other < this
		// "other" tag is always in range
		int ret;
		if (this.tag > other.tag)
			ret = 1;
		else if (this.tag < other.tag)
			ret = -1;
		else {
			// With equal tags the Block ordering decides. The result is 0 only when the tags match
			// and the blocks compare equal.
			ret = this.value.compareTo(other.value);
		}
		return ret;
	}
	
	/**
	 * Returns the type tag as an <STRONG>uint8</STRONG> value.
	 * 
	 * @return                The type tag
	 */
	public final int getTag() {
		return tag;
	}

	/**
	 * Returns the binary value. Guaranteed {@code length < 256 && length >= 
	 * 0}.
	 * 
	 * @return                The value
	 */
	public final Block getValue() {
		return value;
	}
}
