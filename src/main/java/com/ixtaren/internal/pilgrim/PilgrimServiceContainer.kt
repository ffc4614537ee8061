package com.ixtaren.internal.pilgrim

import app.pilgrim.model.PilgrimSdkOptions
import com.ixtaren.internal.network.RequestExecutor
import com.ixtaren.pilgrim.PilgrimErrorReporter
import sdk.internal.core.data.db.DatabaseWrapper

/** The shared services the engine's modules, jobs and workers use. */
interface PilgrimServiceContainer {
    fun listenerRegistry(): ListenerRegistry
    fun sdkPreferences(): PilgrimPrefs
    fun database(): DatabaseWrapper
    fun errorReporter(): PilgrimErrorReporter
    fun requestExecutor(): RequestExecutor
    fun logger(): PilgrimLogger
    fun sdkConfig(): PilgrimSdkOptions
    fun remoteSettings(): RemoteSettings
    fun clock(): Clock
    /**
     * Typed Any, so callers cast to the client they expect.
     */
    fun apiClient(): Any
}

/** The consumer and SDK identity sent with reports. */
interface ApiAndSdkConfiguration {
    /**
     * PilgrimComponents answers with the client id.
     */
    fun consumerKey(): String
    fun sdkVersion(): String
}
