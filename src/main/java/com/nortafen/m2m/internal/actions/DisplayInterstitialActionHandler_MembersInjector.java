package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

/**
 * Sets the injected field of a DisplayInterstitialActionHandler.
 */
public final class DisplayInterstitialActionHandler_MembersInjector {
  /**
   * Assigns the field directly, so analyticsManager must stay public and non-final.
   */
  public static void injectAnalyticsManager(DisplayInterstitialActionHandler instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
