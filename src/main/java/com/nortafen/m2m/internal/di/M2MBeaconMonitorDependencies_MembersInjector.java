/*
 * Fills the fields of M2MBeaconMonitorDependencies from two Providers. injectMembers asks each
 * provider for a value and hands it to the static setters. DaggerAppComponent calls those setters
 * directly with its own provider results.
 */
package com.nortafen.m2m.internal.di;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsConfigManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class M2MBeaconMonitorDependencies_MembersInjector
    implements MembersInjector<M2MBeaconMonitorDependencies> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;
  private final Provider<AbTestsConfigManager> abTestsConfigManagerProvider;

  @SuppressWarnings("WeakerAccess")
  public M2MBeaconMonitorDependencies_MembersInjector(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AbTestsConfigManager> abTestsConfigManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.abTestsConfigManagerProvider = abTestsConfigManagerProvider;
  }

  @Override
  public void injectMembers(M2MBeaconMonitorDependencies instance) {
    // Each injectMembers call invokes get() once per provider, so whether the fields receive
    // shared or fresh objects depends on the providers passed in.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectAbTestsConfigManager(instance, abTestsConfigManagerProvider.get());
  }

  /**
   * Works the same as the constructor. The providers are stored and not called until injectMembers
   * runs.
   */
  @SuppressWarnings("WeakerAccess")
  public static MembersInjector<M2MBeaconMonitorDependencies> create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AbTestsConfigManager> abTestsConfigManagerProvider) {
    return new M2MBeaconMonitorDependencies_MembersInjector(
        analyticsManagerProvider, abTestsConfigManagerProvider);
  }

  /**
   * Writes the public field directly with no null check, so a null argument leaves the field null.
   */
  @SuppressWarnings("WeakerAccess")
  public static void injectAbTestsConfigManager(
      M2MBeaconMonitorDependencies instance, AbTestsConfigManager abTestsConfigManager) {
    instance.abTestsConfigManager = abTestsConfigManager;
  }

  /**
   * Analytics is set first by injectMembers, but the two setters are independent and their order
   * does not matter.
   */
  @SuppressWarnings("WeakerAccess")
  public static void injectAnalyticsManager(
      M2MBeaconMonitorDependencies instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
