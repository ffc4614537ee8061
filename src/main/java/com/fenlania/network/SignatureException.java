package com.fenlania.network;

/** A response whose signature does not match its content. */
public class SignatureException extends Exception {
    /**
     * Checked, so a signature mismatch must be handled or declared.
     */
    public SignatureException(String message) {
        super(message);
    }
}
