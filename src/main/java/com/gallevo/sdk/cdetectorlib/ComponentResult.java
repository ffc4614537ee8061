package com.gallevo.sdk.cdetectorlib;

/**
 * Class representing return value of APIs.
 * Return value can either indicate success, or error.
 */
public enum ComponentResult {
    /**
     * Function call indicates no error.
     */
    OK,

    /**
     * Function call indicates an error of a non-supported component.
     */
    ERR_COMPONENT_NOT_SUPPORTED,

    /**
     * Function call indicates an error of already enabled component.
     */
    ERR_COMPONENT_ALREADY_ENABLED,

    /**
     * Function call indicates an error when trip is in progress.
     */
    ERR_TRIP_IN_PROGRESS,

    /**
     * Function call indicates other erroneous condition.
     */
    ERR_OTHER;

    /**
     * Value of this constant as used by the native library.
     */
    private final int value = ComponentResult.IdCounter.next();

    /**
     * Returns the enum constant of this type with the specified value.
     *
     * @param value enum value
     * @return enum constant corresponding to the specified value
     */
    public static ComponentResult fromValue(int value) {
        // The constants come back in declaration order, so index i holds the constant whose code
        // is i.
        ComponentResult[] constants = ComponentResult.class.getEnumConstants();
        // Fast path. For example, a native code of 2 maps directly to
        // ERR_COMPONENT_ALREADY_ENABLED.
        if (value < constants.length && value >= 0
                && constants[value].value == value) {
            // fast path when the value equals the ordinal
            return constants[value];
        }
        // Linear scan, used only when a code is not at its ordinal index.
        for (ComponentResult constant : constants) {
            if (constant.value == value) {
                return constant;
            }
        }
        // An unknown native code throws IllegalArgumentException. It never yields null.
        throw new IllegalArgumentException("No enum " + ComponentResult.class
                + " with value " + value);
    }

    /**
     * Helper class for creating enum constants.
     */
    public static class IdCounter {
        /**
         * Gives codes 0 to 4 in declaration order. Inserting a constant shifts every code after
         * it.
         */
        private static int counter = 0;

        public static int next() {
            return counter++;
        }
    }
}
