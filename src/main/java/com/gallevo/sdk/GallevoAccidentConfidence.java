package com.gallevo.sdk;

/**
 * Confidence of a detected accident.
 */
public enum GallevoAccidentConfidence {
    /**
     * Order runs from INVALID to HIGH; reordering changes ordinal() and compareTo results.
     */
    INVALID,
    LOW,
    HIGH
}
