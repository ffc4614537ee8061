/*
 * Holder whose two public fields are filled by AppComponent.inject. Both stay null until that
 * call, and the getters only read them.
 */
package com.nortafen.m2m.internal.di;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsConfigManager;

import javax.inject.Inject;

public class M2MBeaconMonitorDependencies {
  @Inject
  public AnalyticsManager analyticsManager;

  @Inject
  public AbTestsConfigManager abTestsConfigManager;

  public AbTestsConfigManager getAbTestsConfigManager() {
    return abTestsConfigManager;
  }

  public AnalyticsManager getAnalyticsManager() {
    return analyticsManager;
  }
}
