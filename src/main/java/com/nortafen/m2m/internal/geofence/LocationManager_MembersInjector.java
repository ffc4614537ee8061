/*
 * Dagger members injector that fills LocationManager's analyticsManager field from a provider
 * after the instance exists, instead of through its constructor.
 */
package com.nortafen.m2m.internal.geofence;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationManager_MembersInjector implements MembersInjector<LocationManager> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public LocationManager_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public void injectMembers(LocationManager instance) {
    // The provider is queried on every injectMembers call, so whether instances share one
    // AnalyticsManager depends on the provider's scope.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  public static MembersInjector<LocationManager> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new LocationManager_MembersInjector(analyticsManagerProvider);
  }

  public static void injectAnalyticsManager(
      LocationManager instance, AnalyticsManager analyticsManager) {
    // A direct field write, which requires the field to be reachable from this package.
    instance.analyticsManager = analyticsManager;
  }
}
