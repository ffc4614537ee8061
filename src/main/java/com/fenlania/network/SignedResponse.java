/*
 * Reads an HTTP response into its body text, a parsed JSON object, headers, status code and
 * success flag, then checks an optional signature in the JSON. The constructor does all the work.
 * Any exception, including a signature mismatch, is logged and marks the response unsuccessful,
 * and the getters expose only the fields set before the failure.
 */
package com.fenlania.network;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.fenlania.core.AppConfig;
import com.fenlania.core.network.request.Request;
import com.fenlania.core.util.CryptoUtils;
import com.fenlania.core.util.Logger;
import com.fenlania.lib.http.HttpResponse;

/**
 * A response that verifies its signature when one is present.
 *
 */

class SignedResponse {
    private static final String SIGNATURE_KEY = "sig";

    private JSONObject json;
    private String body;

    private Map<String, List<String>> headers;
    private int statusCode;

    private Request request;

    private boolean successful;

    public SignedResponse(Request request, HttpResponse response) {
        try {
            this.request = request;

            body = response.body("utf-8");

            // A null or empty body yields an empty JSON object. A body that isn't valid JSON
            // throws here, so json stays null, and headers and status code, assigned later, stay
            // null and 0.
            if (body != null && !body.isEmpty()) {
                json = new JSONObject(body);
            } else {
                json = new JSONObject();
            }

            successful = response.ok();

            headers = response.headers();
            statusCode = response.code();

            if (!verifySignature()) {
                throw new SignatureException(String.format("Couldn't verify signature for response - %s", json.toString()));
            }
        } catch (Exception e) {
            Logger.error(request.getPath() + " " + e.getMessage());
            // Overrides a true value already taken from response.ok(): a 200 response whose
            // signature doesn't match ends up unsuccessful.
            successful = false;
        }
    }

    private boolean verifySignature() {
        try {
            String signature = json.has(SIGNATURE_KEY) ? json.getString(SIGNATURE_KEY) : null;

            // Only a present, non-empty signature is compared.
            if (signature != null && signature.length() > 0) {
                // The signing key is derived from the app token
                String key = CryptoUtils.sign(AppConfig.getInstance().getAppToken(),
                        "YOUR_SIGNING_KEY");
                // The signature field is removed before re-signing, so the digest covers the rest
                // of the payload and getJson no longer contains it.
                json.remove(SIGNATURE_KEY);

                String responseSignature = CryptoUtils.sign(json.toString(), key);

                // The comparison ignores case, so signatures that differ only in letter case
                // match.
                if (!responseSignature.equalsIgnoreCase(signature)) {
                    return false;
                }
            }
        } catch (JSONException | NoSuchAlgorithmException | InvalidKeyException e) {
            Logger.debug(e.getMessage(), e);
        }

        return true;
    }

    public String getBody() {
        return body;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public Request getRequest() {
        return request;
    }

    public JSONObject getJson() {
        return json;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
