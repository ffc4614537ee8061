/*
 * Sets the analyticsManager field of an M2MWebView from a Provider. Each injectMembers call asks
 * the provider again, so sharing one AnalyticsManager across views depends on the provider's
 * binding. The static injectAnalyticsManager assigns the field directly and needs it to be
 * package-visible.
 */
package com.nortafen.m2m.internal.webview;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class M2MWebView_MembersInjector implements MembersInjector<M2MWebView> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public M2MWebView_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<M2MWebView> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new M2MWebView_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(M2MWebView instance) {
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  public static void injectAnalyticsManager(M2MWebView instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
