// Stand-in for the Firebase Performance OkHttp wrapper (Firebase Performance is not served by Maven
// Central): it hands the call on to OkHttp and measures nothing.
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public final class FirebasePerfOkHttpClient {
    public static Response execute(Call call) throws IOException {
        return call.execute();
    }
}
