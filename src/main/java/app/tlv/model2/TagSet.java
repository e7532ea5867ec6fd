/*
 * Holds an optional Uint16 tag and an optional byte payload, each with a has* check that is true
 * when the field is non-null. The constructor is private, so instances come only from Builder,
 * whose setters reject null and whose build() copies both fields into a new instance without
 * requiring either one.
 */
package app.tlv.model2;

import app.value.ByteValue;
import core.reflect.ReflectiveValue;

public final class TagSet extends ReflectiveValue {
    
    private TagSet() { }
    
    private Uint16 tag = null;
    
    public final Uint16 getTag() {
        return this.tag;
    }
    
    private ByteValue payload = null;
    
    public final ByteValue getPayload() {
        return this.payload;
    }
    
    public final boolean hasTag() {
        return (this.tag != null);
    }
    
    public final boolean hasPayload() {
        return (this.payload != null);
    }
    
    public static final class Builder {
        private final TagSet target = new TagSet();
        
        public final Builder setTag(Uint16 value) {
            if (value == null)
                throw new IllegalArgumentException("'null' argument");
            this.target.tag = value;
            return this;
        }
        
        public final Builder setPayload(ByteValue value) {
            if (value == null)
                throw new IllegalArgumentException("'null' argument");
            this.target.payload = value;
            return this;
        }
        
        /**
         * Either field may still be null here; a TagSet with neither field is a valid result.
         */
        public final TagSet build() {
            
            final TagSet built = new TagSet();
            
            if (this.target == null)
                throw new IllegalArgumentException("'null' argument");
            built.tag = this.target.tag;
            built.payload = this.target.payload;
            
            return built;
        }
    }
}
