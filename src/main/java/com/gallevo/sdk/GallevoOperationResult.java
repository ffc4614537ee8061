package com.gallevo.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Outcome of an SDK operation: success, or an error code with a message.
 */
public class GallevoOperationResult {
    private final boolean success;
    @Nullable
    private final GallevoErrorCode errorCode;
    @Nullable
    private final String errorMessage;

    /**
     * Private, so instances come only from createSuccess or createError; a success always has a
     * null code and message.
     */
    private GallevoOperationResult(boolean success, @Nullable GallevoErrorCode errorCode,
                                   @Nullable String errorMessage) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @NonNull
    public static GallevoOperationResult createSuccess() {
        // getErrorCode and getErrorMessage both return null for this result.
        return new GallevoOperationResult(true, null, null);
    }

    @NonNull
    public static GallevoOperationResult createError(@NonNull GallevoErrorCode errorCode,
                                                     @Nullable String errorMessage) {
        // errorCode is annotated non-null; errorMessage may be null, and toString then prints
        // "message=null".
        return new GallevoOperationResult(false, errorCode, errorMessage);
    }

    public boolean isSuccess() {
        return success;
    }

    @Nullable
    public GallevoErrorCode getErrorCode() {
        return errorCode;
    }

    @Nullable
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return success ? "GallevoOperationResult{success}"
                : "GallevoOperationResult{error=" + errorCode + ", message=" + errorMessage + "}";
    }
}
