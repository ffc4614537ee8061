/*
 * Dagger member injector that fills a LocationBroadcastReceiver's AnalyticsManager field from a
 * provider, for receivers created without constructor injection.
 */
package com.nortafen.m2m.internal.geofence;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FusedApiLocationUpdateRegHandler_LocationBroadcastReceiver_MembersInjector implements MembersInjector<FusedApiLocationUpdateRegHandler.LocationBroadcastReceiver> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public FusedApiLocationUpdateRegHandler_LocationBroadcastReceiver_MembersInjector(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<FusedApiLocationUpdateRegHandler.LocationBroadcastReceiver> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new FusedApiLocationUpdateRegHandler_LocationBroadcastReceiver_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(FusedApiLocationUpdateRegHandler.LocationBroadcastReceiver instance) {
    // Each call asks the provider for a value, so whether receivers share one manager depends on
    // the provider's scope.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  /**
   * Assigns the field directly, which works because the receiver declares it public.
   */
  public static void injectAnalyticsManager(
      FusedApiLocationUpdateRegHandler.LocationBroadcastReceiver instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
