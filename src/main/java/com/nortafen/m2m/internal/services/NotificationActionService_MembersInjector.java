/*
 * Dagger members injector for NotificationActionService. It holds a provider, and on each
 * injectMembers call it fetches one AnalyticsManager and writes it into the service's public
 * field. The static injectAnalyticsManager sets that field directly from an instance the caller
 * already has.
 */
package com.nortafen.m2m.internal.services;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationActionService_MembersInjector implements MembersInjector<NotificationActionService> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public NotificationActionService_MembersInjector(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<NotificationActionService> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new NotificationActionService_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(NotificationActionService instance) {
    // The provider is asked again on every call, so whether instances are shared depends on the
    // provider's scope.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  public static void injectAnalyticsManager(NotificationActionService instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
