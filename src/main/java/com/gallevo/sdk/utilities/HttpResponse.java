package com.gallevo.sdk.utilities;

import androidx.annotation.Nullable;

/**
 * A server response: status code and the body (status 200) or the error body (other codes).
 * Codes 99 (offline, nothing sent) and 98 (I/O error) never come from a server.
 */
public class HttpResponse {
    public final int statusCode;
    public final byte[] bytes;
    /**
     * The body of a non-200 response; null when there is none.
     */
    public final byte[] errorData;

    public HttpResponse(int statusCode, @Nullable byte[] bytes, @Nullable byte[] errorData) {
        this.statusCode = statusCode;
        this.bytes = bytes;
        this.errorData = errorData;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getStatus() {
        return statusCode;
    }

    @Nullable
    public byte[] getBytes() {
        return bytes;
    }

    /**
     * Same field as getBytes and may also be null, though unannotated.
     */
    public byte[] getData() {
        return bytes;
    }

    @Nullable
    public byte[] getErrorData() {
        return errorData;
    }

    public boolean isSuccess() {
        // Only exactly 200 counts; 204, other 2xx codes and the local codes 98 and 99 do not.
        return statusCode == 200;
    }
}
