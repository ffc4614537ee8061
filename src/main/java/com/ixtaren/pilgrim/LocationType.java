package com.ixtaren.pilgrim;

/** The kind of place a visit is at. */
public enum LocationType {
    HOME, WORK, VENUE, NONE;

    /**
     * True for HOME and WORK only. VENUE and NONE give false.
     */
    public boolean isHomeOrWork() {
        return this == HOME || this == WORK;
    }
}
