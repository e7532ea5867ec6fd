package it.evverel.modules.argosdk.react.converter;

/**
 *
 * The Converter interface has to be used for conversion of two entities, for example conversion of one object type
 * to another and vice versa. For convenience the interface extends Forward and Backward interfaces, these interfaces
 * can be used separately if conversion is forward or backward only
 *
 */
public interface Converter<DT, ET> extends Forward<DT, ET>, Backward<ET, DT> {









}
