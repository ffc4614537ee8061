/*
 * Static facade that sends GET, JSON POST, gzip log POST and file upload calls through one shared
 * SdkHttpFunctionProvider. GET uses HttpsURLConnection; the other calls use OkHttp with a base
 * client of 20-second timeouts and per-call copies with other limits. When offline, calls return a
 * synthetic status 99 (upload returns false), and an IOException gives 98, so callers can tell
 * both apart from real HTTP codes. GET and POST bodies are read fully by parseResponse, which
 * broadcasts a network_event and wraps the bytes in an HttpResponse. The base URL comes from a
 * region argument when one is given, otherwise from the region configured in GallevoCore.
 */
package com.gallevo.sdk.utilities;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.gallevo.sdk.GallevoRegion;
import com.gallevo.sdk.detection.DataPointSerializer;
import com.gallevo.sdk.detection.LocalBroadcaster;
import com.gallevo.sdk.detection.ParcelableState;
import com.gallevo.sdk.detection.GallevoCore;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class HTTPHelperFunctions {

  /**
   * Declared as the interface, but every facade method casts it to SdkHttpFunctionProvider, so it
   * must hold that class or the calls throw ClassCastException.
   */
  private static HttpFunctionProvider provider = new SdkHttpFunctionProvider();

  public static HttpResponse get(String dataType, Context context, String location, String userID,
      Headers headers) {
    return ((SdkHttpFunctionProvider) provider).get(dataType, context, location, userID, headers, null);
  }

  /**
   * The requestId is sent as the X-User-Id header, and a non-null region replaces the configured
   * one for the base URL.
   */
  public static HttpResponse get(String dataType, Context context, String location, String userID,
      String requestId, GallevoRegion zdRegion) {
    return ((SdkHttpFunctionProvider) provider).get(dataType, context, location, userID,
        Headers.of("X-User-Id", requestId), zdRegion);
  }

  public static HttpResponse get(String dataType, Context context, String location, String userID) {
    return ((SdkHttpFunctionProvider) provider).get(dataType, context, location, userID, null, null);
  }

  public static HttpResponse post(String dataType, Context context, String location,
      JSONObject data, String userID) {
    // 20000 is passed as the last parameter, which post applies as the call's time limits in
    // milliseconds.
    return ((SdkHttpFunctionProvider) provider).post(dataType, context, location, data, userID, 20000);
  }

  public static HttpResponse post(String dataType, Context context, String location, JSONArray data,
      String userID) {
    return ((SdkHttpFunctionProvider) provider).post(dataType, context, location, data, userID, 20000);
  }

  /**
   * timeoutMillis is applied as the connect, read and whole-call limit of this one request.
   */
  public static HttpResponse post(String dataType, Context context, String location, JSONArray data,
      String userID, int timeoutMillis) {
    return ((SdkHttpFunctionProvider) provider).post(dataType, context, location, data, userID,
        timeoutMillis);
  }

  /**
   * Only a success flag comes back; the response body is not read.
   */
  public static boolean uploadFile(Context context, File file, String location, String userID,
      String requestID, GallevoRegion zdRegion) {
    return ((SdkHttpFunctionProvider) provider).uploadFile(context, file, location, userID, requestID,
        zdRegion);
  }

  /**
   * The string is gzip-compressed before sending. Unlike get, post and uploadFile, this path does
   * not check AppCapabilityUtil.isOffline.
   */
  public static HttpResponse postLog(String dataType, Context context, String location, String data,
      String userID) {
    return ((SdkHttpFunctionProvider) provider).postLog(dataType, context, location, data, userID);
  }

  public static Map<String, String> getCommonHttpHeaders(Context context) {
    return DriveSdkUtil.getAuthHeaders(context);
  }

  /**
   * Returns the same auth headers as getCommonHttpHeaders under a narrower type, so
   * DriveSdkUtil.getAuthHeaders must yield a HashMap for this to compile.
   */
  public static HashMap<String, String> getDefaultHeaders(Context context) {
    return DriveSdkUtil.getAuthHeaders(context);
  }

  public static class SdkHttpFunctionProvider implements HttpFunctionProvider {
    private OkHttpClient client;

    public SdkHttpFunctionProvider() {
      // callTimeout caps the whole call, including redirects and the body, not just a single read.
      // Per-call clients copy this one through newBuilder, which shares its connection pool.
      client = new OkHttpClient().newBuilder()
          .connectTimeout(20000, TimeUnit.MILLISECONDS)
          .readTimeout(20000, TimeUnit.MILLISECONDS)
          .callTimeout(20000, TimeUnit.MILLISECONDS)
          .build();
    }

    public HttpResponse get(String dataType, Context context, String location, String userId,
        Headers headers, GallevoRegion zdRegion) {
      // avoid network call if disable network is selected & dataType is not auth.
      if (AppCapabilityUtil.isOffline(context) && !dataType.equals("auth")) {
        // Status 99 marks a call skipped while offline; it never reached the network.
        return new HttpResponse(99, null, null);
      }
      HttpsURLConnection conn = null;
      try {
        long start = Clock.now();
        URL url;
        // A region passed in takes precedence over the configured region.
        if (zdRegion != null) {
          url = new URL(DriveSdkUtil.getBaseUrl(zdRegion) + location);
        } else {
          url = new URL(getBaseUrl(context) + location);
        }
        Logger2.log("HTTPHelperFunctions$SdkHttpFunctionProvider", "get",
            "Network call to url: %s",
            url.toString());
        conn = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        // Headers must be set before getResponseCode, because that call opens the connection.
        DriveSdkUtil.applyHeaders(context, conn, userId, headers);
        conn.setConnectTimeout(20000);
        conn.setReadTimeout(20000);
        int responseCode = conn.getResponseCode();
        // Elapsed time stops once the status code arrives, so it does not include reading the
        // body.
        long elapsed = Clock.now() - start;
        // Only status 200 reads the normal stream; every other code, including other 2xx, is read
        // from the error stream, which matches parseResponse treating only 200 as success.
        try (InputStream in = conn.getResponseCode() == HttpURLConnection.HTTP_OK ?
            conn.getInputStream() :
            conn.getErrorStream()) {
          // GET sends no body, so 0 is passed and the reported byte count is the response size
          // alone.
          return parseResponse(context, in, responseCode, elapsed, 0, dataType, "GET");
        }
      } catch (IOException e) {
        Logger2.log("HTTPHelperFunctions$SdkHttpFunctionProvider", "get",
            "HTTP GET Error=" + e);
        // Status 98 marks an I/O failure, such as a refused connection or a timeout.
        return new HttpResponse(98, null, null);
      } finally {
        if (conn != null) {
          conn.disconnect();
        }
      }
    }

    public HttpResponse post(String dataType, Context context, String location, Object data,
        String userID, int timeoutMillis) {
      if (AppCapabilityUtil.isOffline(context)) {
        return new HttpResponse(99, null, null);
      }
      MediaType JSON = MediaType.parse("application/json; charset=utf-8");
      long start = Clock.now();
      Response response = null;
      // data is a JSONObject or JSONArray from the facades, and its toString is the exact text
      // sent.
      String dataString = data.toString();
      RequestBody body = RequestBody.create(JSON, dataString);
      try {
        Request.Builder reqBuilder = new Request.Builder().url(new URL(getBaseUrl(context) + location))
            .post(body);
        DriveSdkUtil.addHeadersWithUserId(context, reqBuilder,
            userID);
        Request request = reqBuilder.build();
        // Copies the shared client with this call's timeouts; the base client keeps its 20-second
        // settings.
        OkHttpClient callClient = client.newBuilder()
            .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .callTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .build();
        response = FirebasePerfOkHttpClient.execute(callClient.newCall(request));
        long elapsed = Clock.now() - start;
        // Counted in UTF-8 bytes, not characters: "é" counts as 2. This length is added to the
        // response length in the network event.
        final int dataLength = dataString.getBytes(StandardCharsets.UTF_8).length;
        final int statusCode = response.code();
        // With no body there is nothing to parse, so no network event is broadcast and both byte
        // arrays stay null.
        if (response.body() == null) {
          Logger2.log(
              "HTTPHelperFunctions$SdkHttpFunctionProvider",
              "doPost", "HTTP POST Error="
                  + " " + " response body is null " + " dataType= " + dataType);
          return new HttpResponse(statusCode, null, null);
        }
        try (InputStream in = response.body().byteStream()) {
          return parseResponse(context, in, statusCode, elapsed, dataLength, dataType, "POST");
        }
      } catch (IOException e) {
        Logger2.log("HTTPHelperFunctions$SdkHttpFunctionProvider",
            "doPost",
            "HTTP POST Error=" + e + " dataType= " + dataType);
        return new HttpResponse(98, null, null);
      } finally {
        if (response != null) {
          // Closing the response in finally releases its connection on every path, including early
          // returns.
          response.close();
        }
      }
    }

    public boolean uploadFile(Context context, File file, String path, String userID,
        String requestID, GallevoRegion zdRegion) {
      if (AppCapabilityUtil.isOffline(context)) {
        return false;
      }
      // Connect and read are limited to 10 seconds, and callTimeout 0 removes the whole-call limit
      // so a long file transfer is not cut off.
      OkHttpClient localClient = client.newBuilder()
          .connectTimeout(10000, TimeUnit.MILLISECONDS)
          .readTimeout(10000, TimeUnit.MILLISECONDS)
          .callTimeout(0, TimeUnit.MILLISECONDS)
          .build();
      Response response = null;
      try {
        // The body streams straight from the file, which is not loaded into memory first.
        RequestBody body = RequestBody.create(
            MediaType.parse("application/octet-stream"),
            file
        );
        Request.Builder reqBuilder = new Request.Builder().url(new URL(DriveSdkUtil.getBaseUrl(zdRegion) + path))
            .post(body);
        DriveSdkUtil.addAuthHeaders(
            context,
            reqBuilder,
            userID,
            requestID
        );
        Request request = reqBuilder.build();
        response = FirebasePerfOkHttpClient.execute(localClient.newCall(request));
        // isSuccessful accepts any 2xx code, while parseResponse counts only 200 as success.
        if (response.isSuccessful()) {
          Logger2.log("HTTPHelperFunctions$SdkHttpFunctionProvider", "uploadFile",
              "File uploaded");
          return true;
        } else {
          Logger2.log("HTTPHelperFunctions$SdkHttpFunctionProvider", "uploadFile",
              "Failed to upload file");
          return false;
        }
      } catch (UnknownHostException | UnsupportedEncodingException e) {
        Logger2.logError("HTTPHelperFunctions$SdkHttpFunctionProvider", "uploadFile",
            "Error: " + e.getLocalizedMessage());
      } catch (Exception e) {
        Logger2.logError("HTTPHelperFunctions$SdkHttpFunctionProvider", "uploadFile",
            "Other Error: " + e.getLocalizedMessage());
      } finally {
        if (response != null) {
          response.close();
        }
      }
      return false;
    }

    public HttpResponse postLog(String dataType, Context context, String location, String data,
        String userID) {
      final DataPointSerializer serializer = new DataPointSerializer();
      MediaType JSON = MediaType.parse("application/json; charset=utf-8");
      long start = Clock.now();
      Response response = null;
      try {
        // The body is compressed, yet its media type stays JSON; the Content-Encoding header below
        // is what tells the server to gunzip it.
        RequestBody body = RequestBody.create(JSON, serializer.compressUtf8(data));
        Request.Builder reqBuilder = new Request.Builder().url(new URL(getBaseUrl(context) + location))
            .addHeader("Content-Encoding", "gzip").post(body);
        DriveSdkUtil.addHeadersWithUserId(context, reqBuilder,
            userID);
        Request request = reqBuilder.build();
        response = FirebasePerfOkHttpClient.execute(client.newCall(request));
        final long elapsed = Clock.now() - start;
        // The full uncompressed payload is written to the debug log.
        Logger2.logDebug("HTTPHelperFunctions$SdkHttpFunctionProvider", "postLog",
            "Payload = %s", data);
        // The size of the uncompressed payload is reported, not the gzip bytes actually sent.
        final int dataLength = data.getBytes(StandardCharsets.UTF_8).length;
        final int statusCode = response.code();
        if (response.body() == null) {
          Logger2.log(
              "HTTPHelperFunctions$SdkHttpFunctionProvider",
              "postLog",
              "HTTP POST Error=" + " " + " response body is null "
                  + " dataType= " + dataType);
          return new HttpResponse(statusCode, null, null);
        }
        try (InputStream in = response.body().byteStream()) {
          return parseResponse(context, in, statusCode, elapsed, dataLength, dataType, "POST");
        }
      } catch (IOException e) {
        Logger2.log("HTTPHelperFunctions$SdkHttpFunctionProvider",
            "postLog", "HTTP POST Error=" + e.toString() + " dataType= " + dataType);
        return new HttpResponse(98, null, null);
      } finally {
        if (response != null) {
          response.close();
        }
      }
    }

    /**
     * Packs dataType, the success flag, whether the network is unmetered, the byte count and
     * elapsed time into a ParcelableState. It is broadcast through LocalBroadcaster with action
     * and extra key both "network_event".
     */
    private static void sendNetworkEvent(Context context, String dataType, boolean success,
        long elapsed, long dataLength) {
      ParcelableState parcel = new ParcelableState(
          dataType,
          success,
          NetworkUtils.isUnmetered(context),
          dataLength,
          elapsed
      );
      Intent intent = new Intent();
      intent.setAction("network_event");
      intent.putExtra("network_event", parcel);
      LocalBroadcaster.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Reads the whole stream, puts it in the body slot for status 200 and in the error slot for
     * anything else, and reports request plus response bytes. For example, a 120-byte POST
     * answered 200 with 380 bytes reports success and 500 bytes, while a 201 reply is logged and
     * broadcast as a failure, with its bytes in err.
     */
    private static HttpResponse parseResponse(Context context,
        InputStream inputStream,
        final int statusCode, long elapsed
        , int dataLength, String dataType, String method) {
      byte[] in;
      byte[] err;
      if (HttpURLConnection.HTTP_OK == statusCode) {
        in = DriveSdkUtil.readStreamAsBytes(new BufferedInputStream(inputStream));
        Logger2.log(
            "HTTPHelperFunctions$SdkHttpFunctionProvider",
            "getResponse",
            "From HTTP " + method + " connection: code=" + statusCode + " length="
                + in.length + " dataType= "
                + dataType);
        sendNetworkEvent(
            context,
            dataType,
            true,
            elapsed,
            dataLength + in.length
        );
        err = null;
      } else
      {
        in = null;
        err = DriveSdkUtil.readStreamAsBytes(new BufferedInputStream(inputStream));
        Logger2.log(
            "HTTPHelperFunctions$SdkHttpFunctionProvider",
            "getResponse",
            "From HTTP " + method + " connection: code=" + statusCode + " length="
                + err.length
                + " dataType= " + dataType);
        sendNetworkEvent(
            context,
            dataType,
            false,
            elapsed,
            dataLength + err.length
        );
      }
      return new HttpResponse(statusCode, in, err);
    }

    /**
     * Used by every call that gets no region argument; it reads the region from the GallevoCore
     * configuration on each call.
     */
    private static String getBaseUrl(Context context) {
      final GallevoCore prefs = GallevoCore.getInstance(context);
      return DriveSdkUtil.getBaseUrl(prefs.getGallevoConfiguration().getRegion());
    }
  }
}
