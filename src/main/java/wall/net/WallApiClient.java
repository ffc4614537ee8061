/*
 * Builds the Retrofit WallApi used to call the wall backend and builds the wall URL, and both
 * share one set of common query parameters. getApi creates the API lazily with double-checked
 * locking. It wires an OkHttp client whose UserAgentInterceptor adds the common parameters and
 * User-Agent to requests on the base URL, followed by an optional delegate interceptor.
 * addCommonParams gathers the advertising id, app config, device and environment values, plus any
 * extra fields stored by setExtraFields. reportEvent reads api directly, so getApi must have been
 * called first.
 */
package wall.net;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.WorkerThread;

import ids.AdvertisingIdProvider;
import app.lazy.Named;

import com.adgem.android.internal.EnvironmentInfo;
import com.adgem.android.internal.SdkConfig;
import com.adgem.android.internal.data.Data;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class WallApiClient {

    private final Context context;

    private final String baseUrl;

    /**
     * Replaced wholesale with a copy by setExtraFields and read once per call in addCommonParams;
     * volatile makes a new map visible to request threads.
     */
    private volatile Map<String, String> extraFields;

    /**
     * volatile is required by the double-checked locking in getApi so other threads never see a
     * partly built instance.
     */
    private volatile WallApi api;

    /**
     * Optional delegate; when it is null, requests proceed unchanged.
     */
    private Interceptor interceptor;

    private final Named sessionProvider;

    private final AdvertisingIdProvider advertisingIdProvider;

    public WallApiClient(Context context,
                         Named sessionProvider,
                         String baseUrl) {
        this.context = context.getApplicationContext();
        this.sessionProvider = sessionProvider;
        this.baseUrl = baseUrl;
        advertisingIdProvider = new AdvertisingIdProvider(context);
    }

    /**
     * Adds the common query parameters to the passed {@link HttpUrl.Builder}
     *
     * @param builder The destination {@link HttpUrl.Builder}, in which the parameters will be added
     * @return The destination {@link HttpUrl.Builder}
     */
    @WorkerThread
    private HttpUrl.Builder addCommonParams(HttpUrl.Builder builder) {

        // Marked @WorkerThread, so it must not run on the main thread; through the API it runs
        // inside OkHttp's interceptor chain.
        SdkConfig config = SdkConfig.getInstance(context);
        EnvironmentInfo environment = EnvironmentInfo.getInstance(context);

        final boolean trackingEnabled = advertisingIdProvider.isTrackingEnabled();
        // gaid is sent only when tracking is enabled, while ad_tracking_enabled is always sent as
        // "true" or "false".
        if (trackingEnabled)
            builder.setQueryParameter("gaid", advertisingIdProvider.getAdvertisingId());
        builder.setQueryParameter("ad_tracking_enabled", Boolean.toString(trackingEnabled));
        builder.setQueryParameter("adgem_uid", advertisingIdProvider.getAdgemUid());
        // setQueryParameter replaces any existing value with the same name, so running this twice
        // on the same builder does not duplicate parameters.
        builder.setQueryParameter("appid", Integer.toString(config.appId))
                .setQueryParameter("platform", "Android")
                .setQueryParameter("sdk_type", "Android")
                .setQueryParameter("osversion", Build.VERSION.RELEASE)
                .setQueryParameter("device", Build.MODEL)
                .setQueryParameter("devicename", environment.getDeviceName())
                .setQueryParameter("sdk_version", "3.0.1")
                .setQueryParameter("pkg_id", environment.packageName)
                .setQueryParameter("pkg_rev", environment.packageRevision)
                .setQueryParameter("app_version", environment.appVersion)
                .setQueryParameter("display_w", Integer.toString(environment.displayWidth))
                .setQueryParameter("display_h", Integer.toString(environment.displayHeight))
                .setQueryParameter("display_d", Float.toString(environment.displayDensity))
                .setQueryParameter("language_code", Locale.getDefault().getISO3Language())
                .setQueryParameter("timezone", environment.getTimezone())
                .setQueryParameter("carrier_name", environment.getCarrierName())
                .setQueryParameter("app_session_id", sessionProvider.getName());

        // The volatile reference is read once so the null check and the loop see the same map even
        // if setExtraFields swaps it concurrently.
        Map<String, String> extraFieldsCopy = extraFields;
        if (extraFieldsCopy != null) {
            if (config.debugLogging) {
                Log.i("OfferWall", "Sending extra fields: " + extraFieldsCopy);
            }

            // Extra fields are applied last, so a key such as "timezone" overrides the common
            // value of the same name.
            for (Map.Entry<String, String> entry : extraFieldsCopy.entrySet()) {
                builder.setQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder;

    }

    private Response intercept(Interceptor.Chain chain) throws IOException {
        if (interceptor != null) {
            return interceptor.intercept(chain);
        }
        return chain.proceed(chain.request());
    }

    /**
     * The static accessors below give UserAgentInterceptor access to private state.
     */
    public static Context getContext(WallApiClient client) {
        return client.context;
    }

    public static String getBaseUrl(WallApiClient client) {
        return client.baseUrl;
    }

    public static HttpUrl.Builder addParams(WallApiClient client, HttpUrl.Builder builder) {
        return client.addCommonParams(builder);
    }

    public WallApi getApi() {
        if (api == null) {
            synchronized (this) {
                if (api == null) {
                    // Interceptors run in the order they are added, so the delegate interceptor
                    // sees the request already rewritten by UserAgentInterceptor.
                    final OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                            .readTimeout(30, TimeUnit.SECONDS)
                            .addInterceptor(new UserAgentInterceptor(this));
                    // The lambda reads the interceptor field on each request, so a delegate set
                    // after the API is built still takes effect.
                    httpClient.addInterceptor(chain -> WallApiClient.this.intercept(chain));

                    // Retrofit rejects a base URL whose path does not end with "/".
                    api = new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .addConverterFactory(MoshiConverterFactory.create(Data.getMoshi()))
                            .client(httpClient.build())
                            .build()
                            .create(WallApi.class);
                }
            }
        }
        return api;
    }

    public void reportEvent(String url) {
        // Fire-and-forget: both callbacks are empty, so the outcome of the report is discarded.
        api.report(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    public synchronized void setExtraFields(Map<String, String> extraFields) {
        // The map is copied so later changes by the caller do not leak into requests; passing null
        // throws NullPointerException.
        this.extraFields = new HashMap<>(extraFields);
    }

    /**
     * @param packageHashKey value sent as the salt query parameter
     * @return The full url of the wall
     */
    @WorkerThread
    public String getWallUrl(String packageHashKey) {

        final HttpUrl.Builder builder = addCommonParams(HttpUrl.parse(baseUrl).newBuilder()
                .addPathSegment("wall")
                .setQueryParameter("salt", packageHashKey)
                .setQueryParameter("location", "sdk"));

        return builder.toString();
    }
}
