/*
 * Immutable element binding a template ID, a quality and a 16-bit index, plus a builder that
 * collects the same fields. The constructor and each builder setter validate their argument, so a
 * bad value fails at the call that supplies it; build() adds only the check that the required
 * fields were set. Template.TemplateBuilder files elements into slots by their template ID.
 */
package app.tlv.model;

import core.reflect.ReflectiveValue;

public final class Element extends ReflectiveValue {

    private final TemplateId templateId;
    private final Quality quality;
    private final int index;

    public Element(TemplateId templateId, Quality quality, int idx) {
        if (templateId == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (quality == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (!(idx >= 0 && idx <= 65535)) {
            throw new IllegalArgumentException("argument out of range (UINT16)");
        }
        this.templateId = templateId;
        this.quality = quality;
        this.index = idx;
    }

    public final int getIndex() {
        return index;
    }

    public final Quality getQuality() {
        return quality;
    }

    public final TemplateId getTemplateId() {
        return templateId;
    }

    /**
     * build() does not reset the builder, so a later build() yields an element with the same
     * fields unless setters change them.
     */
    public static final class ElementBuilder {

        private TemplateId templateId = null;
        private Quality quality = null;

        /**
         * The index defaults to 0 and is optional, unlike templateId and quality, which build()
         * requires.
         */
        private int index = 0;

        public ElementBuilder setIndex(int index) {
            if (!(index >= 0 && index <= 65535)) {
                throw new IllegalArgumentException("argument out of range (UINT16)");
            }
            this.index = index;
            return this;
        }

        public ElementBuilder setTemplateId(TemplateId templateId) {
            if (templateId == null) {
                throw new IllegalArgumentException("'null' argument");
            }
            this.templateId = templateId;
            return this;
        }

        public ElementBuilder setQuality(Quality quality) {
            if (quality == null) {
                throw new IllegalArgumentException("'null' argument");
            }
            this.quality = quality;
            return this;
        }

        /**
         * An unset field raises IllegalStateException, not IllegalArgumentException, which
         * separates builder misuse from bad arguments; the constructor then checks the values
         * again.
         */
        public Element build() {
            if (templateId == null) {
                throw new IllegalStateException("'templateId' not set");
            }
            if (quality == null) {
                throw new IllegalStateException("'quality' not set");
            }
            return new Element(templateId, quality, index);
        }
    }
}
