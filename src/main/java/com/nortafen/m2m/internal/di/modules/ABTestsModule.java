package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.analytics.Analytics;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsConfigManager;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;
import com.nortafen.m2m.internal.analytics.abTests.tests.AbTestLocationNotifyNetTask;
import com.nortafen.m2m.internal.data.LocalData;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class ABTestsModule {
    @Provides
    @Singleton
    public AbTestsManager abTestsManager(LocalData localData) {
        return new AbTestsManager(localData);
    }

    /**
     * Takes the singleton AbTestsManager, so assigned groups and read groups go through the same
     * object.
     */
    @Provides
    @Singleton
    public AbTestsConfigManager abTestsConfigManager(AbTestsManager abTestsManager) {
        return new AbTestsConfigManager(abTestsManager);
    }

    /**
     * One task instance serves the whole component, so anything set on it carries into its next
     * use.
     */
    @Provides
    @Singleton
    public AbTestLocationNotifyNetTask abTestLocationNotifyNetTask(AbTestsManager abTestsManager,
            AbTestsConfigManager abTestsConfigManager, Analytics analytics) {
        return new AbTestLocationNotifyNetTask(abTestsManager, abTestsConfigManager, analytics);
    }
}
