package io.privonor.core.net;

import java.util.HashMap;
import java.util.Map;

/** One HTTPS call: method, URL, query parameters, headers and timeouts. */
public class HttpRequest {
    public String method = "GET";
    public String url;
    /**
     * params starts null while headers starts empty, so code reading params must allow for null.
     */
    public Map<String, String> params;
    public Map<String, String> headers = new HashMap<>();
    public int connectTimeout = 15_000;
    public int readTimeout = 15_000;
    public boolean useCaches = false;

    public HttpRequest(String url) {
        this.url = url;
    }
}
