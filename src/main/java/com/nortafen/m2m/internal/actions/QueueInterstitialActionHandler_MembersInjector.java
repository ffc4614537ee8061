/*
 * Sets the analytics manager field on a QueueInterstitialActionHandler from a provider.
 * injectMembers draws one instance per call and passes it to the static setter, which callers may
 * also use directly with a manager they already hold. create only wraps the provider in a new
 * injector.
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QueueInterstitialActionHandler_MembersInjector implements MembersInjector<QueueInterstitialActionHandler> {
  /**
   * Asked for a manager on every injectMembers call; whether the instance is shared depends on the
   * provider's scope.
   */
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public QueueInterstitialActionHandler_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public void injectMembers(QueueInterstitialActionHandler instance) {
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  public static MembersInjector<QueueInterstitialActionHandler> create(Provider<AnalyticsManager> analyticsManagerProvider) {
    return new QueueInterstitialActionHandler_MembersInjector(analyticsManagerProvider);
  }

  public static void injectAnalyticsManager(QueueInterstitialActionHandler instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
