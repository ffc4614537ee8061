/*
 * Sets M2MServiceUtilDependencies.analyticsManager. injectMembers takes one value from the stored
 * provider on each call and passes it to the static setter, which the component also calls
 * directly.
 */
package com.nortafen.m2m.internal.di;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class M2MServiceUtilDependencies_MembersInjector
    implements MembersInjector<M2MServiceUtilDependencies> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  @SuppressWarnings("WeakerAccess")
  public M2MServiceUtilDependencies_MembersInjector(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public void injectMembers(M2MServiceUtilDependencies instance) {
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  @SuppressWarnings("WeakerAccess")
  public static MembersInjector<M2MServiceUtilDependencies> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    // Stores the provider without calling it, so no value is fetched until injectMembers runs.
    return new M2MServiceUtilDependencies_MembersInjector(analyticsManagerProvider);
  }

  @SuppressWarnings("WeakerAccess")
  public static void injectAnalyticsManager(
      M2MServiceUtilDependencies instance, AnalyticsManager analyticsManager) {
    // Plain assignment with no null check, so whatever the provider returns, null included, ends
    // up in the field.
    instance.analyticsManager = analyticsManager;
  }
}
