package com.nortafen.m2m.internal.actions;

/**
 * The server's action JSON names no known action type, or cannot be read.
 */
public class ActionHandlerFactoryException extends Exception {
    public ActionHandlerFactoryException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure as the cause.
     */
    public ActionHandlerFactoryException(String message, Throwable cause) {
        super(message, cause);
    }
}
