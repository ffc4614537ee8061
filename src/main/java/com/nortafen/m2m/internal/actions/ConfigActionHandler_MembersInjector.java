package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.analytics.Analytics;

/**
 * Sets the injected field of a ConfigActionHandler.
 */
public final class ConfigActionHandler_MembersInjector {
  /**
   * Sets the field directly, so it must stay public and non-final.
   */
  public static void injectAnalytics(ConfigActionHandler instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
