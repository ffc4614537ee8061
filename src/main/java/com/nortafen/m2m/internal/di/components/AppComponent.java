package com.nortafen.m2m.internal.di.components;

import com.nortafen.m2m.internal.actions.ConfigActionHandler;
import com.nortafen.m2m.internal.actions.DecisionActionHandler;
import com.nortafen.m2m.internal.actions.DisplayInterstitialActionHandler;
import com.nortafen.m2m.internal.actions.LocalPushActionHandler;
import com.nortafen.m2m.internal.actions.PublisherPushActionHandler;
import com.nortafen.m2m.internal.actions.QueueInterstitialActionHandler;
import com.nortafen.m2m.internal.di.M2MBeaconMonitorDependencies;
import com.nortafen.m2m.internal.di.M2MServiceUtilDependencies;
import com.nortafen.m2m.internal.di.modules.ABTestsModule;
import com.nortafen.m2m.internal.di.modules.AnalyticsModule;
import com.nortafen.m2m.internal.di.modules.AppModule;
import com.nortafen.m2m.internal.geofence.FusedApiLocationUpdateRegHandler;
import com.nortafen.m2m.internal.geofence.GeofencingBroadcastReceiver;
import com.nortafen.m2m.internal.geofence.LocationManager;
import com.nortafen.m2m.internal.geofence.LocationUpdatedHandler;
import com.nortafen.m2m.internal.services.NotificationActionService;
import com.nortafen.m2m.internal.webview.M2MWebView;
import com.nortafen.m2m.internal.webview.M2MWebViewClient;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The SDK's object graph (implemented by DaggerAppComponent): the classes it injects.
 */
@Singleton
@Component(modules = {AppModule.class, AnalyticsModule.class, ABTestsModule.class})
public interface AppComponent {
    // Each method fills the @Inject fields of the instance passed. A class with injected fields
    // needs its own method here, or those fields stay unset. @Singleton bindings give one instance
    // per component.
    void inject(M2MBeaconMonitorDependencies m2MBeaconMonitorDependencies);

    void inject(GeofencingBroadcastReceiver geofencingBroadcastReceiver);

    void inject(ConfigActionHandler configActionHandler);

    void inject(DisplayInterstitialActionHandler displayInterstitialActionHandler);

    // A nested receiver is injected through its own type; injecting the outer class does not reach
    // it.
    void inject(FusedApiLocationUpdateRegHandler.LocationBroadcastReceiver locationBroadcastReceiver);

    void inject(DecisionActionHandler decisionActionHandler);

    void inject(NotificationActionService notificationActionService);

    void inject(LocationManager locationManager);

    void inject(M2MWebViewClient m2MWebViewClient);

    void inject(LocalPushActionHandler localPushActionHandler);

    void inject(PublisherPushActionHandler publisherPushActionHandler);

    void inject(QueueInterstitialActionHandler queueInterstitialActionHandler);

    // Every binding these types need must come from AppModule, AnalyticsModule or ABTestsModule.
    void inject(M2MServiceUtilDependencies serviceUtilDependencies);

    void inject(M2MWebView m2MWebView);

    void inject(LocationUpdatedHandler locationUpdatedHandler);
}
