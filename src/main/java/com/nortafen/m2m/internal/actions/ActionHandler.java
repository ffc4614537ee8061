package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * One action of a server answer ({"type": ..., ...}). Runnable and Callable, so ExecutorUtil can
 * run a batch and wait for it; Type builds the handler for an action's type.
 */
public abstract class ActionHandler implements Runnable, Callable<Void> {
    private static final String TAG = "inmarket.ActionHandler";

    /**
     * The action's own JSON object.
     */
    protected final JSONObject config;
    /**
     * Must be set before run(), which passes it to handle.
     */
    protected ActionHandlerContext context;

    public ActionHandler(JSONObject config) {
        this.config = config;
    }

    public ActionHandler setContext(ActionHandlerContext context) {
        this.context = context;
        return this;
    }

    public JSONObject getConfig() {
        return config;
    }

    /** Whether a deferred handler may run now; by default it may. */
    public boolean canRun(ActionHandlerContext context) {
        return true;
    }

    public abstract void handle(ActionHandlerContext context);

    /**
     * Exceptions from handle are logged, not thrown, so one failing action does not stop its
     * batch. Errors still propagate.
     */
    @Override
    public void run() {
        try {
            handle(context);
        } catch (Exception e) {
            Log.e(TAG, getClass().getSimpleName() + ".handle()", e);
        }
    }

    /**
     * Failures were already logged in run, so they never reach the caller of call.
     */
    @Override
    public Void call() {
        run();
        return null;
    }

    /**
     * jsonName is the action's type in the server JSON. Each handler class needs a public
     * constructor taking a JSONObject.
     */
    public enum Type {
        LOCAL_PUSH("local_push", LocalPushActionHandler.class),
        PUBLISHER_PUSH("pub_push", PublisherPushActionHandler.class),
        PUBLISHER_LINK("pub_link", PublisherLinkActionHandler.class),
        QUEUE_INTERSTITIAL("queue_interstitial", QueueInterstitialActionHandler.class),
        DISPLAY_INTERSTITIAL("display_interstitial", DisplayInterstitialActionHandler.class),
        SNIFF_AND_TELL("sniff-and-tell", SATConfigActionHandler.class),
        CONFIG("config", ConfigActionHandler.class),
        DECISION("decision", DecisionActionHandler.class);

        public final String jsonName;
        private final Class<? extends ActionHandler> handlerClass;

        Type(String jsonName, Class<? extends ActionHandler> handlerClass) {
            this.jsonName = jsonName;
            this.handlerClass = handlerClass;
        }

        public static Type fromJsonName(String name) {
            for (Type type : values()) {
                // Case-insensitive. Null or an unknown name matches nothing and gives null.
                if (type.jsonName.equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return null;
        }

        /** The handler for one action object. */
        public static ActionHandler factoryObject(JSONObject json) throws ActionHandlerFactoryException {
            // A missing or unknown type throws rather than being skipped.
            Type type = fromJsonName(json.optString("type"));
            if (type == null) {
                throw new ActionHandlerFactoryException("unknown action type: " + json.optString("type"));
            }
            try {
                // getConstructor finds only public constructors. A failure inside the constructor
                // is wrapped as well.
                Constructor<? extends ActionHandler> constructor = type.handlerClass.getConstructor(JSONObject.class);
                return constructor.newInstance(json);
            } catch (Exception e) {
                throw new ActionHandlerFactoryException("cannot create " + type.handlerClass.getSimpleName(), e);
            }
        }

        /** The handlers of an action array; entries that are no object are skipped. */
        public static List<ActionHandler> factory(JSONArray actions) throws ActionHandlerFactoryException {
            List<ActionHandler> handlers = new ArrayList<>();
            // One action that cannot be built fails the whole array.
            for (int i = 0; i < actions.length(); i++) {
                JSONObject json = actions.optJSONObject(i);
                if (json != null) {
                    handlers.add(factoryObject(json));
                }
            }
            return handlers;
        }

        /**
         * Checks that an action (object) or actions (array) can be built, and hands the JSON back
         * for storing as deferred actions.
         */
        public static Object factory(Object actions) throws ActionHandlerFactoryException, JSONException {
            // Only validates. The built handlers are dropped, and the same object comes back.
            if (actions instanceof JSONArray) {
                factory((JSONArray) actions);
            } else if (actions instanceof JSONObject) {
                factoryObject((JSONObject) actions);
            } else {
                throw new ActionHandlerFactoryException("not an action: " + actions);
            }
            return actions;
        }
    }
}
