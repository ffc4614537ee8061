package com.nortafen.m2m.internal.geofence;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.analytics.abTests.tests.AbTestLocationNotifyNetTask;

import javax.inject.Provider;

/**
 * Sets the injected fields of a GeofencingBroadcastReceiver.
 */
public final class GeofencingBroadcastReceiver_MembersInjector {
  /**
   * Plain field writes with no null check; onReceive injects again whenever analyticsManager is
   * still null.
   */
  public static void injectAnalyticsManager(GeofencingBroadcastReceiver instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectAbTestLocationNotifyNetTaskProvider(GeofencingBroadcastReceiver instance,
      Provider<AbTestLocationNotifyNetTask> abTestLocationNotifyNetTaskProvider) {
    instance.abTestLocationNotifyNetTaskProvider = abTestLocationNotifyNetTaskProvider;
  }
}
