/*
 * Immutable three-part version whose components, each limited to 0..255, are packed into one int.
 * That packed value drives comparison, equality and hashing, and the constructor rejects
 * out-of-range components.
 */
package app.version;

import app.intrinsics.Intrinsics;
import app.intrinsics.IntrinsicsMarker;

public final class Version implements Comparable<Version>
{
	private final int major;
	private final int minor;
	private final int patch;
	private final int packed;
	
	static
	{
		new Companion(null);
	}

	/**
	 * Packs to (1 << 16) + (3 << 8) + 50 = 66354.
	 */
	static public final Version DEFAULT = new Version(1,3,50);
	
	static public final class Companion 
	{
		private Companion()
		{
		}

		public Companion(IntrinsicsMarker marker)
		{
			this();
		}
	};

   public Version(int major, int minor, int patch) 
   {
			super();
			this.major =major;
			this.minor =minor;
			this.patch =patch;
	  this.packed = pack(major, minor, patch);
   }
   

   /**
    * Packs the three components, each 0..255, into one comparable int.
    */
   private int pack(int major, int minor, int patch) 
   {
	  boolean iValidated = true; 
	  iValidated &= 0<=major && major<=255;
	  iValidated &= 0<=minor && minor<=255;
	  iValidated &= 0<=patch && patch<=255;
	  if(!iValidated)
	  {
		throw new IllegalArgumentException("Version components are out of range: " + major + "." + minor + "." + patch);
	  }
	  // Each component gets its own 8 bits, so the numeric order of packed values follows major,
	  // then minor, then patch.
	  return (major << 16) + (minor << 8) + patch;
   }

   @Override
   public int compareTo(Version other) 
   {
	  Intrinsics.checkNotNullParameter(other, "other");

	  // Packed values lie in 0..16777215, so the difference cannot overflow; for example, 1.3.50
	  // compared with 1.3.49 gives 1.
	  return  this.packed - other.packed;
   }

   @Override
   public boolean equals(Object other) 
   {
	  if (this == other) return true;
	  Version v = other instanceof Version ? (Version)other : null;
	  // Equal packed values mean all three components match, and hashCode returns that same value.
	  boolean isEquals = ( v != null ?  this.packed==v. packed : false) ;
	  
	  return isEquals;
   }

   @Override
   public int hashCode() 
   {
	  return this.packed;
   }

   @Override
   public String toString() 
   {
	  return this.major + "." + this.minor + "." + this.patch;
   }
   
};
