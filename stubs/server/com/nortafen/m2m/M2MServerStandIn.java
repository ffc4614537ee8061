// Stand-in for the engagement SDK's servers (M2M API and scan API), started on 127.0.0.1 in the
// test's or the start's process. No app is registered with it (the repository holds no app id),
// so it refuses every request with 403 "Unknown application", as the real server refuses an app
// it does not know. It keeps each request's path and body for the tests.
package com.nortafen.m2m;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class M2MServerStandIn {
    /** One request as the server got it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final JSONObject body;

        Request(String method, String path, JSONObject body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final List<Request> requests = new ArrayList<>();

    private M2MServerStandIn(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on a free port of 127.0.0.1. */
    public static M2MServerStandIn start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        M2MServerStandIn standIn = new M2MServerStandIn(http);
        http.createContext("/", standIn::handle);
        http.start();
        return standIn;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Points the SDK at this server through its API host setting. */
    public void useFor(Context context) {
        context.getSharedPreferences("m2m_misc", Context.MODE_PRIVATE).edit()
                .putString("m2m-api-host", baseUrl()).commit();
    }

    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody());
        String query = exchange.getRequestURI().getRawQuery();
        JSONObject json = parse(body.isEmpty() && query != null ? query : body);
        synchronized (this) {
            requests.add(new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), json));
        }
        JSONObject answer = new JSONObject();
        try {
            answer.put("status", new JSONObject().put("result", -1).put("result_message", "Unknown application"));
            answer.put("error", new JSONObject().put("code", -1).put("message",
                    "Unknown application " + json.optString("app_uuid", "")));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.getResponseHeaders().add("Connection", "close");
        exchange.sendResponseHeaders(403, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    /** A JSON body, or a form / query string read into an object. */
    private static JSONObject parse(String text) {
        try {
            if (text.trim().startsWith("{")) {
                return new JSONObject(text);
            }
            JSONObject json = new JSONObject();
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    json.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            return json;
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
