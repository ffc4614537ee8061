/*
 * Runs one HTTP request per task on a network thread through a shared OkHttp client and turns the
 * JSON reply into success or error callbacks posted to the main looper. run() builds the request
 * from the default or custom endpoint, the subclass's buildRequest, the device headers and then a
 * host override from shared preferences. It passes the request to the static interceptor list and
 * executes the call. handleResponse then parses the body, checks the status block, runs any server
 * actions synchronously and hands the data object to the subclass's parseJson. Network, HTTP and
 * JSON failures end in onError with a negative code, while an error block with code -2002 triggers
 * a re-init and a rerun of the same instance. The client and interceptor list are static and
 * shared by every task; response, status and retry count live on the instance.
 */
package com.nortafen.m2m.internal.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.actions.ActionHandler;
import com.nortafen.m2m.internal.actions.ActionHandlerContext;
import com.nortafen.m2m.internal.actions.ActionHandlerFactoryException;
import com.nortafen.m2m.internal.data.DecisionData;
import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.data.M2mConstants;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.ExecutorUtil;
import com.nortafen.m2m.internal.util.M2MException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.ConnectionSpec;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the URL path, the request through buildRequest and extra parsing in parseJson.
 * Because a task is a Runnable, an executor runs it off the main thread, and both listeners are
 * posted back to the main looper.
 */
public abstract class OkNetworkTask implements Runnable {
    public static final String TAG = "vendor.M2M-Network";

    /**
     * Upper bound on re-init retries after a -2002 error block; with retryCount starting at 0, the
     * request runs at most four times in total.
     */
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * Media types offered to subclasses for their request bodies; neither is read in this class.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");
    /**
     * Shared by every task and created lazily by the first constructor; it only allows MODERN_TLS,
     * so plain http needs a per-task copy.
     */
    private static OkHttpClient client;
    /**
     * Static, process-wide hooks. All iteration and change in this class happens while
     * synchronized on the list itself, and callbacks run while that lock is held, so a slow
     * interceptor delays every other task's dispatch.
     */
    private static List<RequestInterceptor> requestInterceptors = new ArrayList<>();
    /**
     * Filled from the response's status block by parseStatus; it stays null when the block is
     * missing or is not an object, which parseResponseJson reports as -99.
     */
    public Status status = null;
    /**
     * Raw body and its parsed form are set only for 2xx responses; onSuccess reads responseJson
     * for the engagement check, so it must be set first.
     */
    public String responseBody;
    public JSONObject responseJson;
    // Variables for indicating that Engagement Not Available Callback Can be Fired
    public boolean shouldFireEngagementNotAvailable = false;
    private ErrorListener errorListener;
    private SuccessListener successListener;
    /**
     * True until the request finishes; cleared on a 2xx response or a network exception, and set
     * again when a retry is queued.
     */
    private boolean active = true;
    /**
     * Set when a sniff-and-tell action is seen in the response; nothing in this class sets it back
     * to false.
     */
    private boolean hasSATActionBlock = false;
    /**
     * Number of re-init retries already done; compared with MAX_RETRY_COUNT before each new one
     * and never reset here.
     */
    private int retryCount = 0;
    private boolean useGZipEncoding = false;
    private String host = null;
    private String endPointUrl = null;
    // The client this task's request runs on: the shared client, or a copy of it made for this
    // task's own endpoint or API host.
    private OkHttpClient taskClient = null;

    public OkNetworkTask() {

        // The class lock keeps concurrent constructors from each building the shared client.
        synchronized (OkNetworkTask.class) {
            if (client == null) {
                initializeClass();
            }
        }
    }

    /**
     * Rebuilds the shared client with only the MODERN_TLS spec. Calling it again replaces the
     * client for later runs, while a task already running keeps the reference it copied into
     * taskClient.
     */
    public static final void initializeClass() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectionSpecs(Collections.singletonList(new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).build()));
        client = builder.build();
    }


    /**
     * Headers are appended with addHeader after buildRequest, so a subclass that set the same
     * names ends up with two values. A null value is skipped and only logged.
     */
    private void addCommonHeaders(Request.Builder builder) {

        if (State.singleton().getDeviceUuid() != null) {
            builder.addHeader("M2M_UUID", State.singleton().getDeviceUuid());
        } else {
            Log.w(TAG, this.getClass().getSimpleName() + ":" + "DeviceUUID is Null");
        }

        if (State.singleton().getDeviceUuidSource() != null) {
            builder.addHeader("M2M_UUID_SRC", State.singleton().getDeviceUuidSource());
        } else {
            Log.NETWORK.w(TAG, this.getClass().getSimpleName() + ":" + "DeviceUUIDSource is Null");
        }
    }

    private void addCorrectEndpoint(Request.Builder builder) {
        if (endPointUrl == null) {
            StringBuilder sbUrl = new StringBuilder();
            sbUrl.append("https://");
            sbUrl.append("api.example");
            sbUrl.append(urlPath());

            String url = sbUrl.toString();

            builder.url(url);

            Log.NETWORK.v(TAG, this.getClass().getSimpleName() + ":" + "Request: " + url);
        } else {
            // if we have custom endpoint then use that instead
            Log.NETWORK.v(TAG, this.getClass().getSimpleName() + ":" + "Request: " + endPointUrl);
            OkHttpClient.Builder builderClient = client.newBuilder();
            // This is a case-sensitive prefix test, so an endpoint not starting with lowercase
            // https gets a copy limited to CLEARTEXT that cannot open a TLS connection.
            if (endPointUrl.startsWith("https")) {
                builderClient.connectionSpecs(Collections.singletonList(new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).build()));
            } else {
                builderClient.connectionSpecs(Collections.singletonList(new ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT).build()));
            }
            // The copy serves this task only; the shared client and other tasks keep MODERN_TLS.
            taskClient = builderClient.build();

            builder.url(endPointUrl);
        }

    }

    /**
     * Called on the network thread. The listener runs later on the main looper, while the
     * engagement check below runs at once on the calling thread.
     */
    public void onSuccess() {
        if (successListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    successListener.onSuccess();
                }
            });
        }

        if (shouldFireEngagementNotAvailable) {
            checkForEngagementNotAvailable();
        }
    }


    // check if engagement is not required for this request for events queue_interstitial
    private void checkForEngagementNotAvailable() {
        // Looks for the first queue_interstitial action that carries an ads array and stops there:
        // a non-empty array means an engagement exists. For actions [{type:queue_interstitial,
        // ads:[]}, {type:queue_interstitial, ads:[1]}] the loop stops at the first entry and fires
        // engagementNotAvailable. If no action matches, it fires as well. If data or actions is
        // missing, nothing fires.
        JSONObject dataJSONObject = responseJson.optJSONObject("data");

        if (dataJSONObject != null) {
            String strFieldActions = "actions";
            if (dataJSONObject.has(strFieldActions)) {
                //   actions: []
                JSONArray actionsArray = dataJSONObject.optJSONArray(strFieldActions);
                // action: {}
                if (actionsArray != null) {
                    boolean engagementRequired = false;
                    String strActionType = "queue_interstitial";
                    String strAds = "ads";
                    int intLength = actionsArray.length();
                    for (int i = 0; i < intLength; i++) {
                        JSONObject singleActionJSONObject = actionsArray.optJSONObject(i);
                        if (singleActionJSONObject != null) {
                            // optString returns an empty string, not null, when type is missing,
                            // so such an action just fails the match.
                            String actionType = singleActionJSONObject.optString("type");
                            if (actionType != null && actionType.equalsIgnoreCase(strActionType)) {
                                JSONArray adsArray = singleActionJSONObject.optJSONArray(strAds);
                                // A matching action with no ads array does not stop the loop; a
                                // later match can still decide.
                                if (adsArray != null) {
                                    if (adsArray.length() > 0) {
                                        engagementRequired = true;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    if (!engagementRequired) {
                        State.singleton().getListenerManager().engagementNotAvailable();
                    }
                }

            }
        }


    }

    @Override
    public void run() {
        try {
            Request.Builder requestBuilder = new Request.Builder();
            // Reset on every run so a retried task does not keep the client copy made for an
            // earlier run's endpoint or host override.
            taskClient = client;
            // GetNetworkTask does not use the default host and endpoint
            if (!(this instanceof GetNetworkTask)) {
                setHost();
                addCorrectEndpoint(requestBuilder);
            }
            // Runs after the endpoint is set, so the subclass can replace the URL; GetNetworkTask
            // gets no URL from this class, so its buildRequest has to supply one.
            buildRequest(requestBuilder);
            // Device headers are added after the subclass's own, so they are always present
            // whatever buildRequest does.
            addCommonHeaders(requestBuilder);

            // The host override is applied after build, so it also replaces the host of a custom
            // endpoint or of a URL set by buildRequest.
            Request request = withApiHost(requestBuilder.build());
            Log.NETWORK.v(TAG, this.getClass().getSimpleName() + ":" + " Request headers: " + request.headers());
            if (request.body() != null) {
                Log.NETWORK.v(TAG, this.getClass().getSimpleName() + ":" + " Request body.mediaType: " + request.body().contentType());
            } else {
                Log.NETWORK.v(TAG, this.getClass().getSimpleName() + ":" + " Request body = null");
            }
            // Interceptors see the final request, host override included; an exception from one is
            // logged and the rest still run.
            synchronized (requestInterceptors) {
                for (RequestInterceptor requestInterceptor : requestInterceptors) {
                    try {
                        requestInterceptor.onBeforeSendRequest(this, request);
                    } catch (Exception e) {
                        Log.NETWORK.e(TAG, "Exception", e);
                    }
                }
            }
            Log.NETWORK.i(TAG, this.getClass().getSimpleName() + ":" + request.toString());
            Call call = taskClient.newCall(request);

            // Executes synchronously on this thread through Firebase Performance's OkHttp wrapper,
            // which records the call; connect and read failures surface as the IOExceptions caught
            // below.
            Response response = FirebasePerfOkHttpClient.execute(call);
            try {
                handleResponse(response);
            } catch (final M2MException ex) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        throw new RuntimeException(ex.getMessage());
                    }
                });
            } catch (Exception e) {
                requestNetworkException(e, -100, false);
            }
        } catch (SocketTimeoutException ste) {
            requestNetworkException(ste, -110, false);
            return;
        } catch (UnknownHostException uhe) {
            requestNetworkException(uhe, -10, false);
            return;
        } catch (IOException ioe) {
            requestNetworkException(ioe, -100, false);
            return;
        }
    }

    /**
     * The API host picked in the QA settings (M2mConstants.M2M_HOST_PREFS_KEY, a host or a base url)
     * replaces the default host of every request.
     */
    private Request withApiHost(Request request) {
        // Without an Android context no preference is read and the request passes through
        // unchanged.
        Context context = State.singleton().getContext();
        String apiHost = context == null ? null
                : M2MServiceUtil.getSharedPrefs(context).getString(M2mConstants.M2M_HOST_PREFS_KEY, null);
        HttpUrl hostUrl = apiHost == null ? null : HttpUrl.parse(apiHost.contains("://") ? apiHost : "https://" + apiHost);
        // A value HttpUrl cannot parse yields null and is ignored rather than failing the request.
        if (hostUrl == null) {
            return request;
        }
        // An http override swaps taskClient for a CLEARTEXT-only copy, since the shared client
        // allows only TLS; an https override keeps whatever client the task already has.
        if (!hostUrl.isHttps()) {
            taskClient = taskClient.newBuilder().connectionSpecs(Collections.singletonList(ConnectionSpec.CLEARTEXT)).build();
        }
        // When the override names no port, HttpUrl supplies the scheme's default, so the old URL's
        // port is always replaced.
        return request.newBuilder().url(request.url().newBuilder()
                .scheme(hostUrl.scheme()).host(hostUrl.host()).port(hostUrl.port()).build()).build();
    }

    /**
     * Every caller passes false, so any network failure marks the task inactive. Only an unknown
     * host gets a fixed, readable message; other failures pass on the exception's own message,
     * which may be null.
     */
    private void requestNetworkException(Exception e, int errorCode, Boolean b) {
        active = b;
        Log.NETWORK.e(TAG, this.getClass().getSimpleName() + ":" + "NetworkException(" + e.getClass().getSimpleName() + "):" + e.getMessage());
        String message = e.getMessage();

        if (e instanceof UnknownHostException) {
            message = "Having trouble connecting to the server. Please try again later";
        }

        onError(new M2MError(errorCode, message));
    }

    private void handleResponse(Response response) throws IOException, M2MException {
        // active is cleared before the body is read, so it is false even if parsing then fails.
        if (response.isSuccessful()) {
            active = false;
            // this means the request was successful
            Log.NETWORK.i(TAG, this.getClass().getSimpleName() + ":" + "Request successful");
            // A body can be read only once; string() reads it fully into memory, and the close
            // after it releases the connection.
            responseBody = response.body().string();
            response.body().close();
            Log.NETWORK.i(TAG, this.getClass().getSimpleName() + ":" + "Response body: " + responseBody);
            try {
                responseJson = new JSONObject(responseBody);

                Log.NETWORK.i(TAG, this.getClass().getSimpleName() + ":" + "Successfully parsed JSON");
                // onBeforeHandleResponse runs for every parsed 2xx body, even one whose status
                // then fails; onAfterHandleResponse runs only when parseResponseJson returns true,
                // after the success callback has been posted.
                synchronized (requestInterceptors) {
                    for (RequestInterceptor r : requestInterceptors) {
                        try {
                            r.onBeforeHandleResponse(this, response, responseJson);
                        } catch (Exception e) {
                            Log.NETWORK.e(TAG, "Exception", e);
                        }
                    }
                }
                if (parseResponseJson(responseJson)) {
                    onSuccess();
                    synchronized (requestInterceptors) {
                        for (RequestInterceptor r : requestInterceptors) {
                            try {
                                r.onAfterHandleResponse(this, response, responseJson);
                            } catch (Exception e) {
                                Log.NETWORK.e(TAG, "Exception", e);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                Log.NETWORK.e(TAG, this.getClass().getSimpleName() + ":" + "JsonParseError:" + e.getMessage());
                Log.NETWORK.e(TAG, this.getClass().getSimpleName() + ":" + "NetworkError(" + this.getClass().getSimpleName() + ") Error Parsing Json\n" + e.getMessage());
                Log.NETWORK.e(TAG, this.getClass().getSimpleName() + ":" + responseBody);
                //Print stack trace
                e.printStackTrace();
                onError(new M2MError(-101, "M2M Server has responded with improper JSON"));
            }
        } else {

            // Non-2xx responses do not reset active, so isActive() stays true after an HTTP error.
            // Any server error body is not read; the response is closed to release its connection.
            response.close();
            Log.NETWORK.i(TAG, this.getClass().getSimpleName() + ":" + "Request failed with OkHttp Code :" + response.code());

            // An HTTP 503, for example, becomes M2MError(-100, "Unknown Server Error status code
            // 503").
            M2MError error = new M2MError(-100, "Unknown Server Error status code " + response.code());

            onError(error);


        }

    }

    private boolean parseResponseJson(JSONObject responseJson) throws JSONException, M2MException {
        boolean ok = parseStatus(responseJson);
        if (ok) {
            // Check That we have Some Message to show to the User
            String message = getMessageFor(this.getClass().getSimpleName());

            // Only the task classes named in getMessageFor have a message; the empty string
            // returned for any other class fails this check.
            if (message.length() > 1) {
                Log.PUB_INFO.i("vendor.M2M", message);
            }

            // On success the steps run in a fixed order: actions are extracted and run
            // synchronously, then the subclass parses data, and the caller posts onSuccess only
            // after both.
            JSONArray actionsArray = getActionsFromResponse(responseJson);
            if (actionsArray != null) {
                Log.d("vendor.M2M", "handle actions array: " + actionsArray.toString());
                handleJSONActionsArray(actionsArray);
            }
            parseJson(responseJson.getJSONObject("data"));
        } else {
            // -99 covers a body with no status block or one that is not an object; a block that
            // parsed with a negative result takes the branch below.
            if (status == null) {
                onError(new M2MError(-99, "No Status Block in the Response"));
                Log.e(TAG, "Missing Staus Block");
            } else {
                // The default error carries the status block's result and message; the error block
                // can refine or replace it.
                String statusMessage = status.message != null ? status.message : "Unknown Server Error";

                M2MError error = new M2MError(status.result, statusMessage);
                JSONObject errorBlock = null;
                if (responseJson.has("error")) {
                    errorBlock = responseJson.getJSONObject("error");
                }


                if (errorBlock != null) {
                    // The code falls back to -100 when the error block has no integer code.
                    int code = errorBlock.optInt("code", -100);
                    // -2002 asks for a fresh init, except for the init task itself and its
                    // subclasses, which are never retried this way.
                    boolean shouldReinit = code == -2002 && !PublisherInitNetTask.class.isAssignableFrom(this.getClass());

                    if (shouldReinit) {
                        // retryCount 0, 1 and 2 each start a re-init. At 3 the code falls through
                        // to onError with the status-based error rather than the error block's
                        // message, and a failed init also reports that status-based error.
                        if (retryCount < MAX_RETRY_COUNT) {
                            M2MError initError = error;
                            // Returning without onError leaves the outcome to the init callbacks:
                            // on success the same instance reruns through retryRequest.
                            M2MServiceUtil.doInit(State.singleton().getContext(),
                                    () -> retryRequest(),
                                    initFailure -> onError(initError));
                            return ok;
                        }
                    } else {
                        // -3001 and -3002 reach no listener; the exception leaves through
                        // handleResponse to run(), which rethrows it on the main looper.
                        if (code == -3002 || code == -3001) {
                            String message = errorBlock.optString("message", "Invalid App UUID");
                            throw new M2MException(message, code);
                        }
                        // A message in the error block replaces the whole error, code included:
                        // status {result:-1} with error {code:-4000, message:"Bad"} gives
                        // M2MError(-4000, "Bad"). Without a message, the status-based error stands
                        // even when a code was given.
                        if (errorBlock.has("message")) {
                            String message = errorBlock.optString("message", statusMessage);

                            error = new M2MError(code, message);
                        }
                    }
                }
                onError(error);
            }
        }
        return ok;
    }

    /**
     * Matches the simple class name case-insensitively, so a renamed task subclass no longer gets
     * its log line.
     */
    private String getMessageFor(String className) {

        if (className.equalsIgnoreCase("AdvertiserDecisionNetTask")) {
            return "Successful Decision";
        } else if (className.equalsIgnoreCase("CheckInNetTask")) {
            return "Successful Checkin Request";
        } else if (className.equalsIgnoreCase("GetLocationsNetTask")) {
            return "Successful Locations Request";
        } else if (className.equalsIgnoreCase("GetCheckInLocationNetTask")) {
            return "Successful Checkin Locations Request";
        } else if (className.equalsIgnoreCase("IBeaconNotifyNetTask")) {
            return "Successful Beacon Notify";
        } else if (className.equalsIgnoreCase("IBeaconNotifyExitNetTask")) {
            return "Successful Beacon Exit";
        } else if (className.equalsIgnoreCase("LocationNotifyNetTask")) {
            return "Successful Location Notify";
        } else {
            return "";
        }

    }

    /**
     * Walks every action once: a queue_interstitial action stores the whole response as the
     * complete payload, and a sniff-and-tell action sets hasSATActionBlock and clears the wild
     * range number.
     */
    private JSONArray getActionsFromResponse(JSONObject responseJson) {
        JSONArray actionsArray = null;
        JSONObject objDataBlock = responseJson.optJSONObject("data");
        if (objDataBlock != null) {
            if (objDataBlock.has("actions")) {
                actionsArray = objDataBlock.optJSONArray("actions");
                if (actionsArray != null) {
                    Log.NETWORK.v(TAG, "Check for complete action payload");
                    for (int i = 0; i < actionsArray.length(); i++) {

                        final JSONObject objActions = actionsArray.optJSONObject(i);
                        if (objActions != null) {
                            try {
                                if ("queue_interstitial".equalsIgnoreCase(actionsArray.optJSONObject(i).optString("type"))) {
                                    Log.NETWORK.v(TAG, "Seting complete action payload, " + responseJson.toString());
                                    State.singleton().getDecisionData().setCompleteActionPayLoad(responseJson.toString());
                                } else if (actionsArray.optJSONObject(i).optString("type").equalsIgnoreCase("sniff-and-tell")) {
                                    // if we have Sniff and Tell
                                    setHasSATActionBlock(true);
                                    State.singleton().clearWildRangeNum();
                                }
                            } catch (JSONException e) {
                                Log.w(TAG, "JSONException", e);
                            }
                        }
                        // This step sits inside the loop, so the replacement fields are written
                        // once per action with the same value each time; an empty actions array
                        // never reaches it and leaves the earlier fields in place.
                        try {
                            DecisionData decisionData = State.singleton().getDecisionData();
                            // Adding Fields to the Decision Data for other Actions
                            if (objDataBlock.has("fields")) {
                                JSONObject fieldsJSONObject = objDataBlock.optJSONObject("fields");
                                if (fieldsJSONObject != null) {
                                    decisionData.setActionHandlerReplacementFields(fieldsJSONObject);
                                } else {
                                    decisionData.setActionHandlerReplacementFields(null);
                                }
                            } else {
                                decisionData.setActionHandlerReplacementFields(null);
                            }
                        } catch (final JSONException e) {
                            Log.w(TAG, "JSONException", e);
                        }

                    }
                }
            }
        }
        // Returns the array even when empty, or null when data or actions is missing or actions is
        // not an array.
        return actionsArray;
    }

    private void handleJSONActionsArray(JSONArray actionsArray) {

        if (actionsArray != null) {
            try {
                // Handler creation and execution both run on the calling network thread and block
                // until every handler finishes. A factory failure or an interrupt is only logged,
                // so parseJson still runs afterwards.
                List<ActionHandler> actionHandlers = ActionHandler.Type.factory(actionsArray);

                ActionHandlerContext ctx = new ActionHandlerContext();
                Context androidContext = State.singleton().getContext();
                ctx.androidContext(androidContext);
                try {
                    ExecutorUtil.executeActionHandlersSynchronous(ctx, actionHandlers);
                } catch (InterruptedException e) {
                    Log.e(TAG, "InterruptedException waiting for ActionHandler's from /advertiser/decision to finish (1)", e);
                }
            } catch (ActionHandlerFactoryException e) {
                Log.e(TAG, "Exception:", e);
            }
        }
    }


    /**
     * Static counterpart of getActionsFromResponse plus handleJSONActionsArray for JSON that did
     * not come through run(). It stores the payload and replacement fields the same way but does
     * not look for sniff-and-tell actions.
     */
    public static void handleActionsInJson(JSONObject responseJson) {
        JSONArray actionsArray = null;
        JSONObject objDataBlock = responseJson.optJSONObject("data");
        if (objDataBlock != null) {
            if (objDataBlock.has("actions")) {
                actionsArray = objDataBlock.optJSONArray("actions");
                if (actionsArray != null) {
                    try {
                        Log.NETWORK.v(TAG, "Check for complete action payload");
                        for (int i = 0; i < actionsArray.length(); i++) {

                            final JSONObject objActions = actionsArray.optJSONObject(i);
                            if (objActions != null) {
                                if ("queue_interstitial".equalsIgnoreCase(actionsArray.optJSONObject(i).optString("type"))) {
                                    Log.NETWORK.v(TAG, "Seting complete action payload, " + responseJson.toString());
                                    try {
                                        State.singleton().getDecisionData().setCompleteActionPayLoad(responseJson.toString());
                                    } catch (JSONException e) {
                                        Log.w(TAG, "JSONException", e);
                                    }

                                }
                            }

                            try {
                                DecisionData decisionData = State.singleton().getDecisionData();
                                // Adding Fields to the Decision Data for other Actions
                                if (objDataBlock.has("fields")) {
                                    JSONObject fieldsJSONObject = objDataBlock.optJSONObject("fields");
                                    if (fieldsJSONObject != null) {
                                        decisionData.setActionHandlerReplacementFields(fieldsJSONObject);
                                    } else {
                                        decisionData.setActionHandlerReplacementFields(null);
                                    }
                                } else {
                                    decisionData.setActionHandlerReplacementFields(null);
                                }
                            } catch (final JSONException e) {
                                Log.w(TAG, "JSONException", e);
                            }

                        }
                        // The factory and executor calls share a try with the loop, so a factory
                        // failure skips execution but keeps the payload and fields already stored.
                        List<ActionHandler> actionHandlers = ActionHandler.Type.factory(actionsArray);

                        ActionHandlerContext ctx = new ActionHandlerContext();

                        Context androidContext = State.singleton().getContext();
                        ctx.androidContext(androidContext);
                        try {
                            ExecutorUtil.executeActionHandlersSynchronous(ctx, actionHandlers);
                        } catch (InterruptedException e) {
                            Log.e(TAG, "InterruptedException waiting for ActionHandler's from /advertiser/decision to finish (1)", e);
                        }
                    } catch (ActionHandlerFactoryException e) {
                        Log.e(TAG, "Exception:", e);
                    }
                }
            }
        }
    }

    private boolean parseStatus(JSONObject json) {
        boolean status = false;
        if (json.has("status")) {
            try {
                JSONObject statusJson = json.getJSONObject("status");
                this.status = new Status(statusJson);
                // result comes from optInt, so a status block without result counts as 0 and
                // passes: {"status":{}} gives true, while {"status":{"result":-1}} gives false.
                status = this.status.result >= 0;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return status;
    }

    /**
     * Read only by setHost, which falls back to the default host when this returns null.
     */
    public abstract String baseUrl();

    /**
     * Appended straight after the default host in addCorrectEndpoint; unused when a custom
     * endpoint is set.
     */
    public abstract String urlPath();

    //This function is called before the request is finalized. An IOException stops the request and
    //is reported to the error listener.
    public abstract Request.Builder buildRequest(Request.Builder requestBuilder) throws IOException;

    /**
     * Subclasses build their JSON body with this; run() does not call it.
     */
    public abstract JSONObject postBody(JSONObject body) throws JSONException;

    //This is the actual parse function where developers can add here specific parsing
    public void parseJson(JSONObject json) throws JSONException {
    }

    /**
     * Interceptors are told first, on the calling thread, and then the listener is posted to the
     * main looper. Network errors, HTTP errors, bad JSON and failed statuses all arrive here.
     */
    public void onError(final M2MError error) {

        synchronized (requestInterceptors) {
            for (RequestInterceptor requestInterceptor : requestInterceptors) {
                try {
                    requestInterceptor.onError(this, error);
                } catch (Exception e) {
                    Log.NETWORK.e(TAG, "Exception", e);
                }
            }
        }

        if (errorListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    errorListener.onError(error);
                }
            });
        }
    }

    private void retryRequest() {
        // The retry is counted before the task is queued, so the limit check in parseResponseJson
        // sees the new count. The same instance reruns with its listeners, and its earlier
        // responseJson and status stay until overwritten.
        retryCount++;
        active = true;
        ExecutorUtil.executeNetworkTask(this);
    }

    public boolean isHasSATActionBlock() {
        return hasSATActionBlock;
    }

    public void setUseGZipEncoding(boolean useGZipEncoding) {
        this.useGZipEncoding = useGZipEncoding;
    }

    /**
     * False while a -2002 re-init is in progress, then true again once the retry is queued; it
     * also stays true after a non-2xx response.
     */
    public boolean isActive() {
        return active;
    }

    public void setSuccessListener(SuccessListener successListener) {
        this.successListener = successListener;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public ErrorListener getErrorListener() {
        return this.errorListener;
    }

    public SuccessListener getSuccessListener() {
        return this.successListener;
    }

    /**
     * A non-null value takes over from the default host and urlPath on the next run and gets its
     * own client copy, whose TLS rule follows the URL's prefix.
     */
    public void setEndPointUrl(String endPointUrl) {
        this.endPointUrl = endPointUrl;
    }

    public void setHasSATActionBlock(boolean hasSATActionBlock) {
        this.hasSATActionBlock = hasSATActionBlock;
    }

    private void setHost() {
        String temp = baseUrl();
        if (temp != null) {
            this.host = temp;
        } else {
            this.host = "api.example";
        }
    }

    /**
     * Returns the live list, not a copy; a caller that iterates it should hold the list's lock, as
     * this class does.
     */
    public static List<RequestInterceptor> getRequestInterceptors() {
        return requestInterceptors;
    }

    public static void addRequestInterceptor(RequestInterceptor requestInterceptor) {
        synchronized (requestInterceptors) {
            // Duplicates are judged with equals, so adding an equal interceptor twice keeps a
            // single entry.
            if (!requestInterceptors.contains(requestInterceptor)) {
                requestInterceptors.add(requestInterceptor);
            }
        }
    }

    public static void removeRequestInterceptor(RequestInterceptor requestInterceptor) {
        synchronized (requestInterceptors) {
            if (requestInterceptors.contains(requestInterceptor)) {
                requestInterceptors.remove(requestInterceptor);
            }
        }
    }

    public interface SuccessListener {
        void onSuccess();
    }

    public interface ErrorListener {
        void onError(M2MError error);
    }

    /**
     * Base class with empty hooks, so an interceptor overrides only what it needs. run,
     * handleResponse and onError call the four task hooks; the two WebView hooks are not called
     * from this class.
     */
    public static class RequestInterceptor {
        public void onBeforeSendRequest(OkNetworkTask task, Request request) {
            // default no-op
        }

        public void onBeforeHandleResponse(OkNetworkTask task, Response okHttpResponse, JSONObject json) {
            // default no-op
        }

        public void onAfterHandleResponse(OkNetworkTask task, Response okHttpResponse, JSONObject json) {
            // default no-op
        }

        public void onWebViewRequest(WebResourceRequest webRequest) {
            // default no-op
        }

        public void onWebViewRequestError(WebResourceError error) {
            // default no-op
        }

        public void onError(OkNetworkTask task, M2MError error) {
            // default no-op
        }
    }

    /**
     * Status block of a response: any result of 0 or above counts as success in parseStatus, and
     * OK and ERROR are not compared there.
     */
    public static class Status {
        public static final int OK = 1;
        public static final int ERROR = -1;

        public String message;
        public int result;

        public Status(JSONObject obj) {
            // optInt and optString do not throw: a missing result becomes 0 and a missing
            // result_message becomes an empty string.
            result = obj.optInt("result");
            message = obj.optString("result_message");
        }
    }
}
