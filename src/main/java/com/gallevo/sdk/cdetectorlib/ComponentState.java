package com.gallevo.sdk.cdetectorlib;

/**
 * Status codes returned by the component calls of {@link CTripProcessor}.
 * Status can either be ok, or indicate an error.
 */
public enum ComponentState {
    /**
     * Status indicates no error.
     */
    OK,

    /**
     * Status indicates an error of a non-supported component.
     */
    ERR_COMPONENT_NOT_SUPPORTED,

    /**
     * Status indicates an error of not enabling a component.
     */
    ERR_COMPONENT_NOT_ENABLED,

    /**
     * Status indicates an error when trip is in progress.
     */
    ERR_TRIP_IN_PROGRESS,

    /**
     * Status indicates other erroneous condition.
     */
    ERR_OTHER;

    /**
     * Value of this constant as used by the native library.
     */
    private final int value = ComponentState.IdCounter.next();

    /**
     * Returns the enum constant of this type with the specified value.
     *
     * @param value enum value
     * @return enum constant corresponding to the specified value
     */
    public static ComponentState fromValue(int value) {
        // Unlike values(), getEnumConstants() is reached through the Class object. The returned
        // array follows declaration order.
        ComponentState[] constants = ComponentState.class.getEnumConstants();
        // The value field counts up from 0 in declaration order, so the codes here equal the
        // ordinals. For example, 3 goes straight to ERR_TRIP_IN_PROGRESS without a scan.
        if (value < constants.length && value >= 0
                && constants[value].value == value) {
            // fast path when the value equals the ordinal
            return constants[value];
        }
        // Fallback for when a code is not at its ordinal position, for example if explicit values
        // are ever introduced.
        for (ComponentState constant : constants) {
            if (constant.value == value) {
                return constant;
            }
        }
        // Codes with no matching constant, such as -1 or 5, fail loudly instead of returning null.
        throw new IllegalArgumentException("No enum " + ComponentState.class
                + " with value " + value);
    }

    /**
     * Helper class for creating enum constants.
     */
    public static class IdCounter {
        /**
         * Increments once per constant while the enum initializes, giving 0 to 4 in declaration
         * order. Reordering the constants changes the codes sent to or read from native code.
         */
        private static int counter = 0;

        public static int next() {
            return counter++;
        }
    }
}
