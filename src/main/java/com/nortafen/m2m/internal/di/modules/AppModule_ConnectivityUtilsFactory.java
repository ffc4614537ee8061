package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.util.ConnectivityUtils;
import dagger.internal.Factory;

/** Provides ConnectivityUtils through AppModule.connectivityUtils(). */
public final class AppModule_ConnectivityUtilsFactory implements Factory<ConnectivityUtils> {
  private final AppModule module;

  public AppModule_ConnectivityUtilsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ConnectivityUtils get() {
    // Each call builds a new ConnectivityUtils with its own listener list and receiver; only
    // scoping shares one.
    return module.connectivityUtils();
  }

  public static AppModule_ConnectivityUtilsFactory create(AppModule module) {
    return new AppModule_ConnectivityUtilsFactory(module);
  }
}
