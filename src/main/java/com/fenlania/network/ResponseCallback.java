package com.fenlania.network;

import java.io.Serializable;

import com.fenlania.core.network.request.Request;

import org.json.JSONObject;

/**
 * Represents a callback for the result of a request.
 *
 */
public interface ResponseCallback extends Serializable {
    /**
     * Invoked with the payload of a response.
     *
     * @param request
     *            the HTTP Request
     * @param payload
     *            the payload of the response
     */
    void onSuccess(Request request, JSONObject payload);

    /**
     * Invoked when the request failed.
     *
     * @param request
     *            the HTTP Request
     * @param cause
     *            the cause of the failure
     */
    void onFailure(Request request, Throwable cause);
}
