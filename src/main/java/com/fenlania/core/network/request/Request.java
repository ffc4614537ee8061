package com.fenlania.core.network.request;

import org.json.JSONObject;

/** One request to the survey server: its full URL, its path for logs, and its JSON body. */
public class Request {
    private final String baseUrl;
    private final String path;
    private final JSONObject body;

    public Request(String baseUrl, String path, JSONObject body) {
        this.baseUrl = baseUrl;
        this.path = path;
        this.body = body;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        // A slash is added only when neither side has one. Base "a" with path "b" gives "a/b", and
        // so does "a/" with "b".
        return baseUrl.endsWith("/") || path.startsWith("/") ? baseUrl + path : baseUrl + "/" + path;
    }

    public JSONObject getBody() {
        return body;
    }
}
