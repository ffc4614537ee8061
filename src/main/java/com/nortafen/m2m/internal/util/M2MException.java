package com.nortafen.m2m.internal.util;

/**
 * An error the server reports that the publisher must fix (for example an invalid app uuid).
 */
public class M2MException extends Exception {
    /**
     * The code as the server sent it with the error.
     */
    private final int code;

    public M2MException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
