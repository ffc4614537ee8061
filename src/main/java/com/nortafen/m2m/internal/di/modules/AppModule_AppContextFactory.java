package com.nortafen.m2m.internal.di.modules;

import android.content.Context;
import dagger.internal.Factory;

/** Provides Context through AppModule.appContext(). */
public final class AppModule_AppContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_AppContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // Asks the module on every get(); this factory does no caching, and the module returns the
    // same context each time.
    return module.appContext();
  }

  public static AppModule_AppContextFactory create(AppModule module) {
    return new AppModule_AppContextFactory(module);
  }
}
