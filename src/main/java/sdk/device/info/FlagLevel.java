/*
 * Seven flag levels, FL_0 to FL_6, each returning its own index as an int from getValue.
 */
package sdk.device.info;

public enum FlagLevel {

    FL_0(0), FL_1(1), FL_2(2), FL_3(3), FL_4(4), FL_5(5), FL_6(6);

    private final int value;

    FlagLevel(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
