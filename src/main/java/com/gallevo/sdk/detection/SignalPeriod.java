package com.gallevo.sdk.detection;

/**
 * Signal periods, each carrying its numeric value.
 */
public enum SignalPeriod implements ValueCodeable {
    /**
     * Invalid uses -1, outside the range 1..3 of the real periods.
     */
    Invalid(-1),
    Period1(1),
    Period2(2),
    Period3(3);

    public final int value;

    /**
     * Creates a signal period and assigns the corresponding
     * enum value.
     *
     * @param value
     *      The corresponding enum value
     */
    private SignalPeriod(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return this.value;
    }
}
