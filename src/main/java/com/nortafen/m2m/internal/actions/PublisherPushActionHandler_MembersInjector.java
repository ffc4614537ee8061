/*
 * Sets the analytics manager field on a PublisherPushActionHandler from a provider. injectMembers
 * takes one instance from the provider per call and passes it to the static setter. That setter
 * can also be called directly with a manager already at hand. create merely wraps the given
 * provider in a new injector.
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublisherPushActionHandler_MembersInjector implements MembersInjector<PublisherPushActionHandler> {
  /**
   * Asked for a manager on each injectMembers call; reuse of instances depends on the provider's
   * scoping.
   */
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public PublisherPushActionHandler_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public void injectMembers(PublisherPushActionHandler instance) {
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  public static MembersInjector<PublisherPushActionHandler> create(Provider<AnalyticsManager> analyticsManagerProvider) {
    return new PublisherPushActionHandler_MembersInjector(analyticsManagerProvider);
  }

  public static void injectAnalyticsManager(PublisherPushActionHandler instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
