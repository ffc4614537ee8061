/*
 * Holds an integer code and a message for a failed operation and renders them as nested JSON: code
 * 7 with message "x" becomes {"error":{"error_code":7,"error_message":"x"}}.
 */
package com.nortafen.m2m.internal.data;

import org.json.JSONException;
import org.json.JSONObject;

public class M2MError {

    public static final String errorString = "error";

    public static final String errorCodeString = "error_code";
    public static final String errorMessageString = "error_message";

    private int errorCode;
    private String errorMessage;

    public M2MError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }


    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {

            JSONObject objError = new JSONObject();

            objError.put(errorCodeString, errorCode);
            objError.put(errorMessageString, errorMessage);

            object.put(errorString, objError);
        } catch (JSONException e) {
            // A JSONException is only printed, so toJson still returns an object, which then lacks
            // the "error" entry.
            e.printStackTrace();
        }

        return object;

    }

    public int getCode(){
        return errorCode;
    }

    public String getMessage(){
        return errorMessage;
    }
}
