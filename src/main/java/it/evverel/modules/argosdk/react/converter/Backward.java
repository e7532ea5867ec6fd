package it.evverel.modules.argosdk.react.converter;

/**
 *
 * The Backward interface has to be used for backward conversion of two entities
 *
 */
public interface Backward<ET, DT> {



}
