package com.gallevo.sdk;

/**
 * Error codes carried by a failed GallevoOperationResult.
 */
public enum GallevoErrorCode {
    /**
     * getErrorCode returns one of these only when isSuccess is false.
     */
    SDK_NOT_SETUP,
    INVALID_PARAMETER,
    INVALID_SDK_KEY,
    USER_DEPROVISIONED,
    NETWORK_NOT_AVAILABLE,
    REGION_UNSUPPORTED,
    UNSUPPORTED_OPERATION,
    GALLEVO_DEBUG_UPLOAD_ERROR
}
