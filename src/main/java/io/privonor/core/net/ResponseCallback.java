package io.privonor.core.net;

/**
 * Callback to notify of {@link HttpResponse}.
 */
public interface ResponseCallback {
    /**
     * HttpClient reports local failures as code -998 with a NetworkException instead of throwing,
     * so implementations should check the code.
     */
    void onResult(HttpResponse response);
}
