package com.gallevo.sdk.utilities;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.gallevo.sdk.GallevoConfiguration;
import com.gallevo.sdk.detection.GallevoCore;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDK server's answer to an authentication: whether the SDK key and driver are accepted and,
 * when they are, the SDK configuration (Thrift binary).
 *
 * The request is a JSON POST to {base URL}/sdk/v1/auth with the key, driver and app; the server
 * answers 200 with {"sdk_config": base64} when it accepts, 401 for an invalid key, 403 for a
 * deprovisioned user and 451 for an unsupported region.
 */
public class AuthenticationResult {
    public final boolean success;
    public final SdkStatus status;
    @Nullable
    public final byte[] binaryConfig;
    @Nullable
    public final byte[] sdkConfig;

    /**
     * success is true only for OK. binaryConfig and sdkConfig always hold the same array, which is
     * null on every failure.
     */
    public AuthenticationResult(SdkStatus status, @Nullable byte[] binaryConfig) {
        this.success = status == SdkStatus.OK;
        this.status = status;
        this.binaryConfig = binaryConfig;
        this.sdkConfig = binaryConfig;
    }

    /** Authenticates the configured key and driver (setup and package updates). */
    public static AuthenticationResult fetchSdkConfig(Context context, GallevoCore prefs,
                                                      @Nullable GallevoConfiguration configuration,
                                                      String appVersion) {
        // Without a configuration there is no key to send, so this counts as an invalid key and no
        // request is made.
        if (configuration == null) {
            return new AuthenticationResult(SdkStatus.INVALID_SDK_KEY, null);
        }
        return request(context, configuration, AppInfo.getAppIdentifier(context), appVersion);
    }

    static AuthenticationResult request(Context context, GallevoConfiguration configuration,
                                        String appIdentifier, String appVersion) {
        // Checked before any client is built. Being offline is reported with the same status as a
        // failed call.
        if (AppCapabilityUtil.isOffline(context)) {
            return new AuthenticationResult(SdkStatus.NETWORK_NOT_AVAILABLE, null);
        }
        JSONObject body = new JSONObject();
        try {
            body.put("sdk_key", configuration.getSdkKey());
            body.put("driver_id", configuration.getDriverId());
            body.put("app_id", appIdentifier);
            body.put("app_version", appVersion);
            body.put("sdk_version", DriveSdkUtil.getSdkVersion());
            body.put("platform", "android");
        } catch (JSONException e) {
            return new AuthenticationResult(SdkStatus.INVALID_SDK_KEY, null);
        }
        String url = DriveSdkUtil.getBaseUrl(configuration.getRegion()) + "/sdk/v1/auth";
        // A new client is built for each call, with 20 s connect and 20 s read timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .header("X-Api-Key", configuration.getSdkKey())
                .header("X-User-Id", configuration.getDriverId())
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .build();
        // try-with-resources closes the response on every return path, including the early ones.
        try (Response response = client.newCall(request).execute()) {
            int code = response.code();
            Logger2.log("AuthenticationResult", "request", "Authentication answered %d", code);
            // Only a 200 with a body is accepted. A missing sdk_config throws JSONException and
            // bad base64 throws IllegalArgumentException; both end in the catch below.
            if (code == 200 && response.body() != null) {
                JSONObject answer = new JSONObject(response.body().string());
                byte[] config = Base64.decode(answer.getString("sdk_config"), Base64.DEFAULT);
                return new AuthenticationResult(SdkStatus.OK, config);
            }
            if (code == 401) {
                return new AuthenticationResult(SdkStatus.INVALID_SDK_KEY, null);
            }
            if (code == 403) {
                return new AuthenticationResult(SdkStatus.USER_DEPROVISIONED, null);
            }
            if (code == 451) {
                return new AuthenticationResult(SdkStatus.REGION_UNSUPPORTED, null);
            }
            // Every other code, including 200 without a body and 5xx, is reported as the network
            // being unavailable.
            return new AuthenticationResult(SdkStatus.NETWORK_NOT_AVAILABLE, null);
        } catch (IOException | JSONException | IllegalArgumentException e) {
            Logger2.log("AuthenticationResult", "request", "Authentication failed: %s", e.toString());
            return new AuthenticationResult(SdkStatus.NETWORK_NOT_AVAILABLE, null);
        }
    }
}
