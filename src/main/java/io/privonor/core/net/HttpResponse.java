package io.privonor.core.net;

/** The status, body and, for a failure, the error of one call; code -998 is a local failure. */
public class HttpResponse {
    public final int code;
    public final String body;
    public final NetworkException error;

    public HttpResponse(int code, String body, NetworkException error) {
        this.code = code;
        this.body = body;
        this.error = error;
    }

    public boolean isSuccessful() {
        // Only a 2xx status with no error counts. A set error fails even with a 2xx code.
        return error == null && code >= 200 && code < 300;
    }
}
