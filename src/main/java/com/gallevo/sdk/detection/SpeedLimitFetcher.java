package com.gallevo.sdk.detection;

/**
 * What the post-trip analysis is handed to fetch posted speed limits with; the analysis makes the
 * request itself (PostTripAnalyzer2.getSpeedLimits), so the type has no members.
 */
public interface SpeedLimitFetcher {
}
