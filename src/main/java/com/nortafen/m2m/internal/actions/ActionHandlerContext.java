package com.nortafen.m2m.internal.actions;

import android.content.Context;

import com.nortafen.m2m.internal.State;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * What an action handler runs with: the Android context, and the replacement fields of the last
 * decision for its texts.
 */
public class ActionHandlerContext {
    private Context androidContext;

    public ActionHandlerContext() {
    }

    public ActionHandlerContext(Context androidContext) {
        this.androidContext = androidContext;
    }

    public Context androidContext() {
        return androidContext;
    }

    public ActionHandlerContext androidContext(Context context) {
        this.androidContext = context;
        return this;
    }

    /**
     * Replaces each "{field}" of text by the value of that replacement field; null stays null.
     */
    public String replaceFields(String text) {
        if (text == null) {
            return null;
        }
        // Read from the last decision at each call.
        JSONObject fields = State.singleton().getDecisionData().getActionHandlerReplacementFields();
        Iterator<String> keys = fields.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Keys are applied one at a time, so a value that holds another "{key}" may be
            // replaced by a later key. For example, with {"city":"Paris"}, "Hi {city}" becomes "Hi
            // Paris".
            text = text.replace("{" + key + "}", fields.optString(key));
        }
        return text;
    }
}
