/*
 * Sets the analytics manager field on a LocalPushActionHandler from a provider. injectMembers
 * fetches one instance per call and passes it to the static setter. Callers that already hold a
 * manager can use the setter directly. create only wraps the provider.
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalPushActionHandler_MembersInjector implements MembersInjector<LocalPushActionHandler> {
  /**
   * Queried on every injectMembers call, so whether instances are shared depends on how the
   * provider is scoped.
   */
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public LocalPushActionHandler_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public void injectMembers(LocalPushActionHandler instance) {
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  public static MembersInjector<LocalPushActionHandler> create(Provider<AnalyticsManager> analyticsManagerProvider) {
    return new LocalPushActionHandler_MembersInjector(analyticsManagerProvider);
  }

  public static void injectAnalyticsManager(LocalPushActionHandler instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
