package com.fenlania.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenlania.core.network.request.Request;
import com.fenlania.core.util.Logger;
import com.fenlania.lib.http.HttpResponse;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends requests one at a time: POSTs the request's JSON, checks the signed answer, and puts a
 * failed request back in the queue after the retry delay.
 */
public abstract class ClickDispatcher {
    protected Context context;

    public abstract void enqueue(Request request);

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onComplete(Request request);

    public abstract int getRetryDelay();

    /**
     * The request runs on the calling thread, which on Android must not be the main thread.
     */
    public void send(final Request request) {
        onStart();
        SignedResponse response = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    // The JSON body is sent as UTF-8.
                    out.write(request.getBody().toString().getBytes(StandardCharsets.UTF_8));
                }
                response = new SignedResponse(request, HttpResponse.read(connection));
            } finally {
                // Disconnects even when writing or reading fails.
                connection.disconnect();
            }
        } catch (Exception e) {
            Logger.error(request.getPath() + " " + e.getMessage());
        }
        if (response != null && response.isSuccessful()) {
            onComplete(request);
        } else {
            // The retry enqueues on the main thread after getRetryDelay milliseconds, by which
            // time this send has already called onStop.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    enqueue(request);
                }
            }, getRetryDelay());
        }
        // onStop follows onStart on every path, including failures.
        onStop();
    }
}
