/*
 * Keeps one shared AppComponent. It is built on the first getAppComponent call with a non-null
 * Context and reused until clearAppComponent; the next call after that builds a new one with new
 * singletons.
 */
package com.nortafen.m2m.internal.di;

import android.content.Context;

import com.nortafen.m2m.internal.di.components.AppComponent;
import com.nortafen.m2m.internal.di.components.DaggerAppComponent;
import com.nortafen.m2m.internal.di.modules.AppModule;

public class ComponentManager {
  public static ComponentManager instance = new ComponentManager();

  private AppComponent appComponent = null;

  public AppComponent getAppComponent(Context context) {
    if (appComponent != null) {
      return appComponent;
    }

    if (context != null) {
      appComponent = DaggerAppComponent.builder()
          .appModule(new AppModule(context.getApplicationContext()))
          .build();
    }
    return appComponent;
  }

  /**
   * Returns null until the Context overload has built the component.
   */
  public AppComponent getAppComponent() {
    return appComponent;
  }

  public void clearAppComponent() {
    appComponent = null;
  }
}
