package com.fenlania.lib.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/** The answer of one HTTP exchange: status, headers and body (read once, error body included). */
public class HttpResponse {
    private final int code;
    private final Map<String, List<String>> headers;
    private final byte[] body;

    public HttpResponse(int code, Map<String, List<String>> headers, byte[] body) {
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

    public static HttpResponse read(HttpURLConnection connection) throws IOException {
        int code = connection.getResponseCode();
        // From 400 up, the body comes from the error stream, because getInputStream throws for
        // those codes.
        InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // With no stream, the body is empty, not null.
        if (in != null) {
            try {
                byte[] buffer = new byte[4096];
                int n;
                // Reads to the end. The stream is closed even if reading fails.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
        }
        return new HttpResponse(code, connection.getHeaderFields(), out.toByteArray());
    }

    public int code() {
        return code;
    }

    /** True for 200 OK only. */
    public boolean ok() {
        // Other 2xx codes, such as 204, do not count.
        return code == HttpURLConnection.HTTP_OK;
    }

    public Map<String, List<String>> headers() {
        return headers;
    }

    /**
     * Decodes the stored bytes, so it can be called again with any charset.
     */
    public String body(String charset) throws IOException {
        return new String(body, charset);
    }
}
