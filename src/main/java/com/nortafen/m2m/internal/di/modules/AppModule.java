package com.nortafen.m2m.internal.di.modules;

import android.content.Context;

import com.nortafen.m2m.internal.data.LocalData;
import com.nortafen.m2m.internal.util.ConnectivityUtils;
import com.nortafen.m2m.internal.util.DebugUtils;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Application context and the small helpers built from it.
 */
@Module
public class AppModule {
    /**
     * The component keeps this module and its context; every helper below is built from this one
     * context.
     */
    private final Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    public Context appContext() {
        return context;
    }

    @Provides
    @Singleton
    public LocalData localData() {
        return new LocalData(context);
    }

    @Provides
    @Singleton
    public ConnectivityUtils connectivityUtils() {
        return new ConnectivityUtils(context);
    }

    @Provides
    @Singleton
    public DebugUtils debugUtils() {
        return new DebugUtils(context);
    }
}
