package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.util.DebugUtils;
import dagger.internal.Factory;

/** Provides DebugUtils through AppModule.debugUtils(). */
public final class AppModule_DebugUtilsFactory implements Factory<DebugUtils> {
  private final AppModule module;

  public AppModule_DebugUtilsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public DebugUtils get() {
    // Each call builds a new DebugUtils; it holds only the context, so every instance answers
    // alike.
    return module.debugUtils();
  }

  public static AppModule_DebugUtilsFactory create(AppModule module) {
    return new AppModule_DebugUtilsFactory(module);
  }
}
