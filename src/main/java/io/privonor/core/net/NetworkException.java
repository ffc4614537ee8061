package io.privonor.core.net;

/** A failed call: a local failure, or an HTTP error with its status and error body. */
public class NetworkException extends Exception {
    private final String errorBody;
    private final int statusCode;

    public NetworkException(String message) {
        // A local failure carries -998 as its status and no body, the same code HttpResponse uses
        // for local failures.
        this(message, null, -998);
    }

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
        this.errorBody = null;
        this.statusCode = -998;
    }

    /**
     * For HTTP errors, this takes the server's status and error body.
     */
    public NetworkException(String message, String errorBody, int statusCode) {
        super(message);
        this.errorBody = errorBody;
        this.statusCode = statusCode;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
