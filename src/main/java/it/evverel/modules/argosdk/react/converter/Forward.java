package it.evverel.modules.argosdk.react.converter;

/**
 *
 * The Forward interface has to be used for forward conversion of two entities
 *
 */
public interface Forward<DT, ET> {



}
