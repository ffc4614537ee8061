/*
 * Declares no members of its own and relies on whatever SpeedLimitFetcher itself provides.
 */
package com.gallevo.sdk.detection;

public class Stub implements SpeedLimitFetcher {
}
