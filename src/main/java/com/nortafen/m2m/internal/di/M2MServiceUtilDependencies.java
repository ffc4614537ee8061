/*
 * Holder for one AnalyticsManager, which stays null until AppComponent.inject fills the public
 * field.
 */
package com.nortafen.m2m.internal.di;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

import javax.inject.Inject;

public class M2MServiceUtilDependencies {
  @Inject
  public AnalyticsManager analyticsManager;

  public AnalyticsManager getAnalyticsManager() {
    return analyticsManager;
  }
}
