package com.gallevo.sdk;

import androidx.annotation.Nullable;

/**
 * Receives the refreshed business hours shift, or null with the reason it could not be had.
 */
public interface GallevoRefreshBusinessHoursCallback {
    /**
     * shiftDetail is null when no shift was obtained; result gives the reason.
     */
    void onCompletion(@Nullable GallevoShiftDetail shiftDetail, GallevoBusinessHoursOperationResult result);
}
