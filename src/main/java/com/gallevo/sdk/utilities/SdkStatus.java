package com.gallevo.sdk.utilities;

/**
 * Represents the Status of SDK at the current point of time. The possible values of SdkStatus include:
 * <ul>
 * <li>OK: SDK is functional and trips will be tracked.</li>
 * <li>NETWORK_NOT_AVAILABLE: SDK cannot start since the internet is not reachable.</li>
 * <li>INVALID_SDK_KEY: SDK Key used to initialize SDK is invalid.</li>
 * <li>REGION_UNSUPPORTED: Region is not supported.</li>
 * <li>USER_DEPROVISIONED: User is deprovisioned.</li>
 * </ul>
 *
 */
public enum SdkStatus {
  /**
   * Constants are declared alphabetically; ordinal values follow this order, not the listing in
   * the doc above.
   */
  INVALID_SDK_KEY,
  NETWORK_NOT_AVAILABLE,
  OK,
  REGION_UNSUPPORTED,
  USER_DEPROVISIONED
}
