package com.gallevo.sdk;

import java.util.Calendar;

/**
 * Days of the week of a business hours shift; the values are Calendar.DAY_OF_WEEK values.
 */
public enum GallevoDayOfWeek {
    SUNDAY(Calendar.SUNDAY),
    MONDAY(Calendar.MONDAY),
    TUESDAY(Calendar.TUESDAY),
    WEDNESDAY(Calendar.WEDNESDAY),
    THURSDAY(Calendar.THURSDAY),
    FRIDAY(Calendar.FRIDAY),
    SATURDAY(Calendar.SATURDAY);

    /**
     * Calendar.DAY_OF_WEEK number: SUNDAY is 1 through SATURDAY 7, not ordinal().
     */
    private final int value;

    GallevoDayOfWeek(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Throws IllegalArgumentException for a value outside Calendar.SUNDAY..Calendar.SATURDAY.
     */
    public static GallevoDayOfWeek fromValue(int value) {
        // Linear search of seven constants; fromValue(Calendar.MONDAY) yields MONDAY, while
        // fromValue(0) throws.
        for (GallevoDayOfWeek day : values()) {
            if (day.value == value) {
                return day;
            }
        }
        throw new IllegalArgumentException("No day of week with value " + value);
    }
}
