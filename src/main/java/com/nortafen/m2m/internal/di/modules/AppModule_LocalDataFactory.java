package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.data.LocalData;
import dagger.internal.Factory;

/** Provides LocalData through AppModule.localData(). */
public final class AppModule_LocalDataFactory implements Factory<LocalData> {
  private final AppModule module;

  public AppModule_LocalDataFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public LocalData get() {
    // Each call builds a new LocalData from the module's context; this factory keeps no instance.
    return module.localData();
  }

  public static AppModule_LocalDataFactory create(AppModule module) {
    return new AppModule_LocalDataFactory(module);
  }
}
