/*
 * Device generations GEN_1 and GEN_2, plus an UNKNOWN constant.
 */
package sdk.device.info;

public enum Generation {

    GEN_1, GEN_2,
    UNKNOWN
}
