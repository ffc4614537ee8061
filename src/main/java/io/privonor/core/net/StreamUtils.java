package io.privonor.core.net;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

final class StreamUtils {
    private StreamUtils() {
    }

    /** TLS from the platform's default context. */
    static void applySslSettings(HttpRequest req, HttpsURLConnection connection) throws Exception {
        // Replaces any factory set earlier with the default context's; req is not read.
        connection.setSSLSocketFactory(SSLContext.getDefault().getSocketFactory());
    }

    static void applyHeaders(HttpRequest req, URLConnection connection) {
        if (req.headers != null) {
            for (Map.Entry<String, String> header : req.headers.entrySet()) {
                // setRequestProperty overwrites, so a header already on the connection takes the
                // request's value.
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
    }

    /** The stream's text as UTF-8; null for a null stream. */
    static String readString(InputStream in) throws IOException {
        if (in == null) return null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Reads in 8 KB chunks until the end of the stream and holds the whole text in memory.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // The stream is closed even when reading fails.
            closeQuietly(in);
        }
    }

    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
