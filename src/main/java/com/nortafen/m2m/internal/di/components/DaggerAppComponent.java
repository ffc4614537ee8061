/*
 * Implements AppComponent by wiring a graph of providers once and then filling the fields of SDK
 * classes on request. The Builder collects three modules. initialize wraps every factory in
 * DoubleCheck, in dependency order, so each type is created once per component and only on its
 * first get. Each public inject overload forwards to a private helper that passes provider results
 * to the matching MembersInjector static setters. Only AppModule must be supplied; the other two
 * modules get default instances.
 */
package com.nortafen.m2m.internal.di.components;

import android.content.Context;

import com.nortafen.m2m.internal.actions.ConfigActionHandler;
import com.nortafen.m2m.internal.actions.ConfigActionHandler_MembersInjector;
import com.nortafen.m2m.internal.actions.DecisionActionHandler;
import com.nortafen.m2m.internal.actions.DecisionActionHandler_MembersInjector;
import com.nortafen.m2m.internal.actions.DisplayInterstitialActionHandler;
import com.nortafen.m2m.internal.actions.DisplayInterstitialActionHandler_MembersInjector;
import com.nortafen.m2m.internal.actions.LocalPushActionHandler;
import com.nortafen.m2m.internal.actions.LocalPushActionHandler_MembersInjector;
import com.nortafen.m2m.internal.actions.PublisherPushActionHandler;
import com.nortafen.m2m.internal.actions.PublisherPushActionHandler_MembersInjector;
import com.nortafen.m2m.internal.actions.QueueInterstitialActionHandler;
import com.nortafen.m2m.internal.actions.QueueInterstitialActionHandler_MembersInjector;
import com.nortafen.m2m.internal.analytics.Analytics;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsConfigManager;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;
import com.nortafen.m2m.internal.analytics.abTests.tests.AbTestLocationNotifyNetTask;
import com.nortafen.m2m.internal.analytics.yandex.YandexMetricaAnalyticsProvider;
import com.nortafen.m2m.internal.data.LocalData;
import com.nortafen.m2m.internal.di.M2MBeaconMonitorDependencies;
import com.nortafen.m2m.internal.di.M2MBeaconMonitorDependencies_MembersInjector;
import com.nortafen.m2m.internal.di.M2MServiceUtilDependencies;
import com.nortafen.m2m.internal.di.M2MServiceUtilDependencies_MembersInjector;
import com.nortafen.m2m.internal.di.modules.ABTestsModule;
import com.nortafen.m2m.internal.di.modules.ABTestsModule_AbTestLocationNotifyNetTaskFactory;
import com.nortafen.m2m.internal.di.modules.ABTestsModule_AbTestsConfigManagerFactory;
import com.nortafen.m2m.internal.di.modules.ABTestsModule_AbTestsManagerFactory;
import com.nortafen.m2m.internal.di.modules.AnalyticsModule;
import com.nortafen.m2m.internal.di.modules.AnalyticsModule_AnalyticsFactory;
import com.nortafen.m2m.internal.di.modules.AnalyticsModule_AnalyticsManagerFactory;
import com.nortafen.m2m.internal.di.modules.AnalyticsModule_YandexMetricaAnalyticsProviderFactory;
import com.nortafen.m2m.internal.di.modules.AppModule;
import com.nortafen.m2m.internal.di.modules.AppModule_AppContextFactory;
import com.nortafen.m2m.internal.di.modules.AppModule_ConnectivityUtilsFactory;
import com.nortafen.m2m.internal.di.modules.AppModule_DebugUtilsFactory;
import com.nortafen.m2m.internal.di.modules.AppModule_LocalDataFactory;
import com.nortafen.m2m.internal.geofence.FusedApiLocationUpdateRegHandler;
import com.nortafen.m2m.internal.geofence.FusedApiLocationUpdateRegHandler_LocationBroadcastReceiver_MembersInjector;
import com.nortafen.m2m.internal.geofence.GeofencingBroadcastReceiver;
import com.nortafen.m2m.internal.geofence.GeofencingBroadcastReceiver_MembersInjector;
import com.nortafen.m2m.internal.geofence.LocationManager;
import com.nortafen.m2m.internal.geofence.LocationManager_MembersInjector;
import com.nortafen.m2m.internal.geofence.LocationUpdatedHandler;
import com.nortafen.m2m.internal.geofence.LocationUpdatedHandler_MembersInjector;
import com.nortafen.m2m.internal.services.NotificationActionService;
import com.nortafen.m2m.internal.services.NotificationActionService_MembersInjector;
import com.nortafen.m2m.internal.util.ConnectivityUtils;
import com.nortafen.m2m.internal.util.DebugUtils;
import com.nortafen.m2m.internal.webview.M2MWebView;
import com.nortafen.m2m.internal.webview.M2MWebViewClient;
import com.nortafen.m2m.internal.webview.M2MWebViewClient_MembersInjector;
import com.nortafen.m2m.internal.webview.M2MWebView_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Every provider field is assigned once in initialize, which only the constructor calls, so the
 * providers stay fixed for the life of the component.
 */
@SuppressWarnings({"unused", "unchecked"})
public final class DaggerAppComponent implements AppComponent {
  private Provider<Context> appContextProvider;

  // Handed out only as a Provider, to GeofencingBroadcastReceiver, and never as a ready instance.
  private Provider<AbTestLocationNotifyNetTask> abTestLocationNotifyNetTaskProvider;

  private Provider<Analytics> analyticsProvider;

  // Read when injecting M2MBeaconMonitorDependencies and when building the location-notify task.
  private Provider<AbTestsConfigManager> abTestsConfigManagerProvider;

  // Shared by the analytics-provider factory, the AbTestsManager factory and the AnalyticsManager
  // factory, so all three get the same LocalData.
  private Provider<LocalData> localDataProvider;

  private Provider<ConnectivityUtils> connectivityUtilsProvider;

  private Provider<DebugUtils> debugUtilsProvider;

  private Provider<YandexMetricaAnalyticsProvider> yandexMetricaAnalyticsProvider;

  private Provider<AbTestsManager> abTestsManagerProvider;

  // Every inject helper except the ConfigActionHandler one reads this field, and because of
  // DoubleCheck each get returns the same AnalyticsManager.
  private Provider<AnalyticsManager> analyticsManagerProvider;

  // Private, so instances come only from Builder.build, which makes sure all three modules are
  // non-null before initialize reads them.
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // DoubleCheck.provider memoizes the factory: the first get creates the object, and later gets
    // return that same object.
    this.appContextProvider = DoubleCheck.provider(AppModule_AppContextFactory.create(builder.appModule));
    // LocalData, ConnectivityUtils and DebugUtils depend only on AppModule, so their order among
    // themselves is free; they only have to come before their users.
    this.localDataProvider = DoubleCheck.provider(AppModule_LocalDataFactory.create(builder.appModule));
    this.connectivityUtilsProvider =
        DoubleCheck.provider(AppModule_ConnectivityUtilsFactory.create(builder.appModule));
    this.debugUtilsProvider = DoubleCheck.provider(AppModule_DebugUtilsFactory.create(builder.appModule));
    // Takes the Context, LocalData, ConnectivityUtils and DebugUtils providers, so it follows all
    // four.
    this.yandexMetricaAnalyticsProvider =
        DoubleCheck.provider(
            AnalyticsModule_YandexMetricaAnalyticsProviderFactory.create(
                builder.analyticsModule,
                this.appContextProvider,
                this.localDataProvider,
                this.connectivityUtilsProvider,
                this.debugUtilsProvider));
    // Assigned before analyticsProvider and the config manager, which both take it as input.
    this.abTestsManagerProvider =
        DoubleCheck.provider(
            ABTestsModule_AbTestsManagerFactory.create(builder.aBTestsModule, this.localDataProvider));
    // Everything that receives Analytics shares this instance, including ConfigActionHandler,
    // AnalyticsManager and the notify task.
    this.analyticsProvider =
        DoubleCheck.provider(
            AnalyticsModule_AnalyticsFactory.create(
                builder.analyticsModule,
                this.yandexMetricaAnalyticsProvider,
                this.abTestsManagerProvider));
    this.analyticsManagerProvider =
        DoubleCheck.provider(
            AnalyticsModule_AnalyticsManagerFactory.create(
                builder.analyticsModule, this.analyticsProvider, this.localDataProvider));
    this.abTestsConfigManagerProvider =
        DoubleCheck.provider(
            ABTestsModule_AbTestsConfigManagerFactory.create(
                builder.aBTestsModule, this.abTestsManagerProvider));
    // Comes last because it needs the AbTestsManager, config manager and Analytics providers.
    this.abTestLocationNotifyNetTaskProvider =
        DoubleCheck.provider(
            ABTestsModule_AbTestLocationNotifyNetTaskFactory.create(
                builder.aBTestsModule,
                this.abTestsManagerProvider,
                this.abTestsConfigManagerProvider,
                this.analyticsProvider));
  }

  // Each public inject overload only forwards to a private helper, and the helper's return value
  // is dropped here.
  @Override
  public void inject(M2MBeaconMonitorDependencies m2MBeaconMonitorDependencies) {
    injectM2MBeaconMonitorDependencies(m2MBeaconMonitorDependencies);
  }

  @Override
  public void inject(GeofencingBroadcastReceiver geofencingBroadcastReceiver) {
    injectGeofencingBroadcastReceiver(geofencingBroadcastReceiver);
  }

  @Override
  public void inject(ConfigActionHandler configActionHandler) {
    injectConfigActionHandler(configActionHandler);
  }

  @Override
  public void inject(DisplayInterstitialActionHandler displayInterstitialActionHandler) {
    injectDisplayInterstitialActionHandler(displayInterstitialActionHandler);
  }

  @Override
  public void inject(
      FusedApiLocationUpdateRegHandler.LocationBroadcastReceiver locationBroadcastReceiver) {
    injectLocationBroadcastReceiver(locationBroadcastReceiver);
  }

  @Override
  public void inject(DecisionActionHandler decisionActionHandler) {
    injectDecisionActionHandler(decisionActionHandler);
  }

  @Override
  public void inject(NotificationActionService notificationActionService) {
    injectNotificationActionService(notificationActionService);
  }

  @Override
  public void inject(LocationManager locationManager) {
    injectLocationManager(locationManager);
  }

  @Override
  public void inject(M2MWebViewClient m2MWebViewClient) {
    injectM2MWebViewClient(m2MWebViewClient);
  }

  @Override
  public void inject(LocalPushActionHandler localPushActionHandler) {
    injectLocalPushActionHandler(localPushActionHandler);
  }

  @Override
  public void inject(PublisherPushActionHandler publisherPushActionHandler) {
    injectPublisherPushActionHandler(publisherPushActionHandler);
  }

  @Override
  public void inject(QueueInterstitialActionHandler queueInterstitialActionHandler) {
    injectQueueInterstitialActionHandler(queueInterstitialActionHandler);
  }

  @Override
  public void inject(M2MServiceUtilDependencies serviceUtilDependencies) {
    injectM2MServiceUtilDependencies(serviceUtilDependencies);
  }

  @Override
  public void inject(M2MWebView m2MWebView) {
    injectM2MWebView(m2MWebView);
  }

  @Override
  public void inject(LocationUpdatedHandler locationUpdatedHandler) {
    injectLocationUpdatedHandler(locationUpdatedHandler);
  }

  // Unlike every other helper, this one injects the Analytics object rather than AnalyticsManager.
  private ConfigActionHandler injectConfigActionHandler(ConfigActionHandler instance) {
    ConfigActionHandler_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    return instance;
  }

  private M2MWebView injectM2MWebView(M2MWebView instance) {
    M2MWebView_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  // The only helper that sets two ready instances. Both come from DoubleCheck providers, so every
  // injected holder shares the same pair.
  private M2MBeaconMonitorDependencies injectM2MBeaconMonitorDependencies(
      M2MBeaconMonitorDependencies instance) {
    M2MBeaconMonitorDependencies_MembersInjector.injectAnalyticsManager(
        instance, analyticsManagerProvider.get());
    M2MBeaconMonitorDependencies_MembersInjector.injectAbTestsConfigManager(
        instance, abTestsConfigManagerProvider.get());
    return instance;
  }

  // The receiver gets the provider itself rather than a task, so it can call get only when it
  // needs one. DoubleCheck still makes every get return the same task.
  private GeofencingBroadcastReceiver injectGeofencingBroadcastReceiver(
      GeofencingBroadcastReceiver instance) {
    GeofencingBroadcastReceiver_MembersInjector.injectAnalyticsManager(
        instance, analyticsManagerProvider.get());
    GeofencingBroadcastReceiver_MembersInjector.injectAbTestLocationNotifyNetTaskProvider(
        instance, abTestLocationNotifyNetTaskProvider);
    return instance;
  }

  private M2MWebViewClient injectM2MWebViewClient(M2MWebViewClient instance) {
    M2MWebViewClient_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  private LocalPushActionHandler injectLocalPushActionHandler(LocalPushActionHandler instance) {
    LocalPushActionHandler_MembersInjector.injectAnalyticsManager(
        instance, analyticsManagerProvider.get());
    return instance;
  }

  private PublisherPushActionHandler injectPublisherPushActionHandler(
      PublisherPushActionHandler instance) {
    PublisherPushActionHandler_MembersInjector.injectAnalyticsManager(
        instance, analyticsManagerProvider.get());
    return instance;
  }

  private QueueInterstitialActionHandler injectQueueInterstitialActionHandler(
      QueueInterstitialActionHandler instance) {
    QueueInterstitialActionHandler_MembersInjector.injectAnalyticsManager(
        instance, analyticsManagerProvider.get());
    return instance;
  }

  private M2MServiceUtilDependencies injectM2MServiceUtilDependencies(
      M2MServiceUtilDependencies instance) {
    M2MServiceUtilDependencies_MembersInjector.injectAnalyticsManager(
        instance, analyticsManagerProvider.get());
    return instance;
  }

  private LocationManager injectLocationManager(LocationManager instance) {
    LocationManager_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  private DecisionActionHandler injectDecisionActionHandler(DecisionActionHandler instance) {
    DecisionActionHandler_MembersInjector.injectAnalyticsManager(
        instance, analyticsManagerProvider.get());
    return instance;
  }

  private NotificationActionService injectNotificationActionService(
      NotificationActionService instance) {
    NotificationActionService_MembersInjector.injectAnalyticsManager(
        instance, analyticsManagerProvider.get());
    return instance;
  }

  private DisplayInterstitialActionHandler injectDisplayInterstitialActionHandler(
      DisplayInterstitialActionHandler instance) {
    DisplayInterstitialActionHandler_MembersInjector.injectAnalyticsManager(
        instance, analyticsManagerProvider.get());
    return instance;
  }

  private FusedApiLocationUpdateRegHandler.LocationBroadcastReceiver injectLocationBroadcastReceiver(
      FusedApiLocationUpdateRegHandler.LocationBroadcastReceiver instance) {
    FusedApiLocationUpdateRegHandler_LocationBroadcastReceiver_MembersInjector
        .injectAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  private LocationUpdatedHandler injectLocationUpdatedHandler(LocationUpdatedHandler instance) {
    LocationUpdatedHandler_MembersInjector.injectAnalyticsManager(
        instance, analyticsManagerProvider.get());
    return instance;
  }

  // Each setter rejects null through Preconditions.checkNotNull. Leaving a setter uncalled is what
  // triggers the defaults in build.
  public static final class Builder {
    private AppModule appModule;

    private ABTestsModule aBTestsModule;

    private AnalyticsModule analyticsModule;

    private Builder() {}

    /**
     * analyticsModule and aBTestsModule fall back to no-argument instances. appModule has no
     * default, so build throws IllegalStateException naming AppModule if it was never set.
     */
    public AppComponent build() {
      if (analyticsModule == null) {
        this.analyticsModule = new AnalyticsModule();
      }
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (aBTestsModule == null) {
        this.aBTestsModule = new ABTestsModule();
      }
      // Each build call makes a separate component with its own singletons.
      return new DaggerAppComponent(this);
    }

    /**
     * Calling a setter again replaces the earlier module, so the last value wins.
     */
    public Builder aBTestsModule(ABTestsModule aBTestsModule) {
      this.aBTestsModule = Preconditions.checkNotNull(aBTestsModule);
      return this;
    }

    public Builder analyticsModule(AnalyticsModule analyticsModule) {
      this.analyticsModule = Preconditions.checkNotNull(analyticsModule);
      return this;
    }

    /**
     * The only required module. ComponentManager passes one that wraps the application context.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
