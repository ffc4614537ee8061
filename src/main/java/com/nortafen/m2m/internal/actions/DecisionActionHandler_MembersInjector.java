package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

/**
 * Sets the injected field of a DecisionActionHandler.
 */
public final class DecisionActionHandler_MembersInjector {
  /**
   * Assigns the field directly, so analyticsManager must stay public and non-final.
   */
  public static void injectAnalyticsManager(DecisionActionHandler instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
