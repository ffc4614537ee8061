/*
 * OkHttp interceptor that adds the client's common query parameters and a User-Agent header to
 * requests whose URL starts with the client's base URL, and passes other requests through
 * unchanged. The user agent is looked up through a Memoized cache whose loader is
 * ContextMapper.userAgentMapper.
 */
package wall.net;

import android.content.Context;
import android.webkit.WebSettings;

import app.lazy.Memoized;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class UserAgentInterceptor implements Interceptor {
    public final WallApiClient client;

    public final Memoized<String, Context> userAgentCache = new Memoized<>(ContextMapper.userAgentMapper);

    private static String readUserAgent(Context context) {
        // Any exception from the WebView lookup falls back to the JVM's http.agent system
        // property.
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            return System.getProperty("http.agent");
        }
    }

    public static String getUserAgent(Context context) {
        return readUserAgent(context);
    }


    public UserAgentInterceptor(WallApiClient client) {
        this.client = client;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        final HttpUrl url = request.url();
        final String urlStr = url.toString();
        final Request intercepted;

        if (urlStr.startsWith(WallApiClient.getBaseUrl(client))) {
            /* This will add the common query parameters as described in
             *  {@link WallApiClient#addCommonParams(HttpUrl.Builder)}
            */
            // noinspection ConstantConditions
            intercepted = request.newBuilder()
                    .url(WallApiClient.addParams(client, url.newBuilder()).build())
                    .header("User-Agent", userAgentCache.get(WallApiClient.getContext(client)))
                    .build();
        } else {
            intercepted = request;
        }
        return chain.proceed(intercepted);
    }
}
