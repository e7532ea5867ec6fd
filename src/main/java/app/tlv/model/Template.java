/*
 * Immutable template made of a Level type and at most two elements, built through TemplateBuilder.
 * The builder files each added element into a slot by its template ID, ONE or TWO. build() turns
 * the filled slots into an array in ID order. getElements hands out a copy, so changes to the
 * returned array do not reach the template.
 */
package app.tlv.model;

import app.tzdata.Preconditions;
import core.reflect.FieldwiseBase;

public final class Template extends FieldwiseBase {

    private final Level templateType;
    private final Element[] elements;

    /**
     * The constructor is private, so only the builder creates templates.
     */
    private Template(Level templateType, Element[] elements) {
        if (templateType == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        Preconditions.checkNoNulls(elements);

        this.templateType = templateType;
        this.elements = elements;
    }

    public final Element[] getElements() {
        return elements.clone();
    }

    public final int getElementCount() {
        return elements.length;
    }

    public final Level getTemplateType() {
        return templateType;
    }

    public static final class TemplateBuilder {

        private Level templateType = null;

        private Element elementOne = null;
        private Element elementTwo = null;

        /**
         * Adding a second element with the same ID replaces the first; an element with any other
         * ID is rejected.
         */
        public TemplateBuilder addElement(Element element) {
            if (element == null) {
                throw new IllegalArgumentException("'null' argument");
            }
            TemplateId t = element.getTemplateId();
            if (TemplateId.ONE.equals(t)) {
                elementOne = element;
            }
            else
            if (TemplateId.TWO.equals(t)) {
                elementTwo = element;
            }
            else {
                throw new IllegalArgumentException("unsupported ID: " + t);
            }
            return this;
        }

        public TemplateBuilder setTemplateType(Level templateType) {
            if (templateType == null) {
                throw new IllegalArgumentException("'null' argument");
            }
            this.templateType = templateType;
            return this;
        }

        /**
         * Element two needs element one: with only TWO added, build() throws; with only ONE, it
         * gives a one-element array; with none, an empty array, which is allowed.
         */
        public Template build() {
            if (templateType == null) {
                throw new IllegalStateException("'templateType' not set");
            }

            Element[] elements;
            if (elementTwo != null) {
                if (elementOne == null) {
                    throw new IllegalStateException("info missing for ID: " + TemplateId.ONE.getValue());
                }
                elements = new Element[] { elementOne, elementTwo };
            }
            else {
                if (elementOne != null) {
                    elements = new Element[] { elementOne };
                }
                else {
                    elements = new Element[] { };
                }
            }
            return new Template(templateType, elements);
        }
    }
}
