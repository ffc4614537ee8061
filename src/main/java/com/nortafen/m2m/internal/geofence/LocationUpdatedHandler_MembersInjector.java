/*
 * Dagger members injector for LocationUpdatedHandler. It sets the public analyticsManager field
 * from a provider, and onLocationChange dereferences that field before doing anything else.
 */
package com.nortafen.m2m.internal.geofence;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationUpdatedHandler_MembersInjector
    implements MembersInjector<LocationUpdatedHandler> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public LocationUpdatedHandler_MembersInjector(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public void injectMembers(LocationUpdatedHandler instance) {
    // Queries the provider once per injection; the static create and injectAnalyticsManager
    // methods let component code build the injector or set the field without one.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  public static MembersInjector<LocationUpdatedHandler> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new LocationUpdatedHandler_MembersInjector(analyticsManagerProvider);
  }

  public static void injectAnalyticsManager(
      LocationUpdatedHandler instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
