/*
 * Holds the deferred, interstitial and last local-push action handlers, the replacement fields and
 * a complete-action payload as JSON, in one process-wide instance backed by a private
 * SharedPreferences file. singleton(state) builds and loads the instance once; later calls return
 * it and ignore their argument. Each setter swaps the in-memory value, replacing null with an
 * empty array or object, and commits its string form synchronously, so memory and storage match
 * after each call. Getters hand back the held objects themselves, so changes made through them are
 * stored only when a setter runs again.
 */
package com.nortafen.m2m.internal.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DecisionData {

    private static final String TAG = "inmarket.DecisionData";
    private static final String SHARED_PREFS = "m2m-decision-data";

    private static DecisionData instance = null;

    /**
     * Comes from the first singleton call. It supplies the Context used for storage and the
     * publisher link used by isDeepLinkScheduled.
     */
    private State state;
    private JSONArray deferredActionHandlers = new JSONArray();
    private JSONObject interstitialActionHandler = new JSONObject();
    private JSONObject lastLocalPushHandler = new JSONObject();
    private JSONObject actionHandlerReplacementFields = new JSONObject();
    private String completeActionPayLoad = null;

    private DecisionData(State state) {
        this.state = state;
    }

    /**
     * Flattens nested arrays recursively and appends only JSONObjects; null and any other value,
     * such as a string or number, is dropped. Example: [{a:1}, [{b:2}], "x"] appends {a:1} and
     * {b:2}.
     */
    private void addToArray(JSONArray array, Object object) throws JSONException {
        if (object == null) {
            return;
        }

        if (JSONArray.class.isAssignableFrom(object.getClass())) {
            JSONArray objects = (JSONArray) object;
            for (int i = 0; i < objects.length(); i++) {
                addToArray(array, objects.get(i));
            }
        } else if (JSONObject.class.isAssignableFrom(object.getClass())) {
            array.put(object);
        }
    }

    /**
     * Synchronized on the class, so concurrent first calls create and load only one instance.
     */
    public static synchronized DecisionData singleton(State state) {
        if (instance == null) {
            instance = new DecisionData(state);
            // Fields are parsed in order, so a malformed stored string stops loading at that
            // point. Values read before it are kept, and it and the later ones keep their
            // constructor defaults.
            try {
                SharedPreferences sharedPrefs = state.getContext().getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
                instance.deferredActionHandlers = new JSONArray(sharedPrefs.getString("deferred_action_handlers", "[]"));
                instance.interstitialActionHandler = new JSONObject(sharedPrefs.getString("interstitial_action_handler", "{}"));
                instance.actionHandlerReplacementFields = new JSONObject(sharedPrefs.getString("action_handler_replacement_fields", "{}"));
                // This key has no default, so a missing key leaves the payload null.
                instance.completeActionPayLoad = sharedPrefs.getString("complete_action_payload", null);
                instance.lastLocalPushHandler = new JSONObject(sharedPrefs.getString("last_local_push_handler", "{}"));

                Log.v(TAG, "singleton() - deferredActionHandlers:         " + instance.deferredActionHandlers);
                Log.v(TAG, "singleton() - interstitialActionHandler:      " + instance.interstitialActionHandler);
                Log.v(TAG, "singleton() - actionHandlerReplacementFields: " + instance.actionHandlerReplacementFields);
                Log.v(TAG, "singleton() - completeActionPayLoad:          " + instance.completeActionPayLoad);
                Log.v(TAG, "singleton() - lastLocalPushHandler:           " + instance.lastLocalPushHandler);
            } catch (JSONException e) {
                Log.w(TAG, "singleton() - exception fetching from sharedpreferences", e);
            }
        }
        return instance;
    }

    public synchronized DecisionData addDeferredActionHandler(Object object) throws JSONException {
        Log.v(TAG, "addDeferredActionHandler(" + object + ")");
        if (object != null) {
            // Appends to the current array in place, then persists the whole array through the
            // setter.
            addToArray(deferredActionHandlers, object);
            setDeferredActionHandlers(deferredActionHandlers);
        }

        return this;
    }

    public synchronized DecisionData clearDeferredActionHandlers() throws JSONException {
        Log.v(TAG, "clearDeferredActionHandlers()");
        return setDeferredActionHandlers(new JSONArray());
    }

    /**
     * Scans the handlers for one that would open a link: type ad_deeplink with a non-empty url, or
     * type pub_push while the state holds a non-empty publisher link. Types are matched without
     * regard to case, and entries without a type are skipped. An element that is not an object
     * makes getJSONObject throw JSONException.
     */
    public synchronized boolean isDeepLinkScheduled() throws JSONException {
        for (int i = 0; i < deferredActionHandlers.length(); i++) {
            JSONObject data = deferredActionHandlers.getJSONObject(i);

            if (data.opt("type") == null) continue;

            if ((data.optString("type").equalsIgnoreCase("ad_deeplink")) && (data.opt("url") != null) && (data.optString("url").length() > 0)) {
                return true;
            }

            if ((data.optString("type").equalsIgnoreCase("pub_push")) && (state.getPublisherLink() != null) && (!state.getPublisherLink().isEmpty())) {
                return true;
            }
        }
        return false;
    }

    public synchronized DecisionData setActionHandlerReplacementFields(JSONObject fields) throws JSONException {
        Log.v(TAG, "setActionHandlerReplacementFields(" + fields + ")");
        actionHandlerReplacementFields = (fields == null) ? new JSONObject() : fields;
        state.getContext().getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).edit()
                .putString("action_handler_replacement_fields", actionHandlerReplacementFields.toString())
                .commit();
        return this;
    }

    public synchronized JSONObject getActionHandlerReplacementFields() {
        return actionHandlerReplacementFields;
    }

    public String getCompleteActionPayLoad() {
        return completeActionPayLoad;
    }

    public synchronized JSONArray getDeferredActionHandlers() {
        return deferredActionHandlers;
    }

    public synchronized JSONObject getInterstitialActionHandler() {
        return interstitialActionHandler;
    }

    public JSONObject getLastLocalPushHandler() {
        return lastLocalPushHandler;
    }

    public DecisionData setCompleteActionPayLoad(String payLoad) throws JSONException {
        Log.v(TAG, "setCompleteActionPayLoad(" + payLoad + ")");
        completeActionPayLoad = payLoad;
        // commit() writes synchronously. A null payload removes the key, which reads back as null
        // on the next load.
        state.getContext().getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).edit()
                .putString("complete_action_payload", completeActionPayLoad)
                .commit();

        return this;
    }

    public synchronized DecisionData setDeferredActionHandlers(JSONArray handlers) throws JSONException {
        Log.v(TAG, "setDeferredActionHandlers(" + handlers + ")");
        deferredActionHandlers = (handlers == null) ? new JSONArray() : handlers;
        state.getContext().getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).edit()
                .putString("deferred_action_handlers", deferredActionHandlers.toString())
                .commit();

        return this;
    }

    public synchronized DecisionData setInterstitialActionHandler(JSONObject handler) throws JSONException {
        Log.v(TAG, "setInterstitialActionHandler(" + handler + ")");
        interstitialActionHandler = (handler == null) ? new JSONObject() : handler;
        state.getContext().getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).edit()
                .putString("interstitial_action_handler", interstitialActionHandler.toString())
                .commit();

        return this;
    }

    public DecisionData setLastLocalPushHandler(JSONObject handler) {
        Log.v(TAG, "setLastLocalPushHandler(" + handler + ")");
        lastLocalPushHandler = (handler == null) ? new JSONObject() : handler;
        state.getContext().getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).edit()
                .putString("last_local_push_handler", lastLocalPushHandler.toString())
                .commit();

        return this;
    }
}
