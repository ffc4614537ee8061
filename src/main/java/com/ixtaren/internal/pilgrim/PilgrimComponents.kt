package com.ixtaren.internal.pilgrim

import android.content.Context
import app.notification.NotificationConfigHandler
import app.pilgrim.model.PilgrimSdkOptions
import com.ixtaren.internal.data.db.tables.GeofenceEventsTable
import com.ixtaren.internal.data.db.tables.GeofencesTable
import com.ixtaren.internal.network.PilgrimApiClient
import com.ixtaren.internal.network.RequestExecutor
import com.ixtaren.pilgrim.PilgrimErrorReporter
import com.ixtaren.pilgrim.PilgrimSdk
import sdk.internal.core.data.db.DatabaseWrapper

/** The SDK's one set of services, made when the app initializes the SDK. */
class PilgrimComponents internal constructor(
    val context: Context,
    private val options: PilgrimSdkOptions,
    private val clientId: String,
    clientSecret: String
) : PilgrimServiceContainer, ApiAndSdkConfiguration {

    /**
     * Shared by every module, so registrations from one engine start persist across restarts.
     */
    private val registry = ListenerRegistry()
    /**
     * Uses the process-wide prefs, so a second init returns the first instance.
     */
    private val prefs = PilgrimPrefs.init(context)
    /**
     * Lazy, so the database wrapper is built only when first asked for.
     */
    private val database by lazy {
        DatabaseWrapper(context, listOf(GeofencesTable::class.java, GeofenceEventsTable::class.java))
    }
    private val errorReporter: PilgrimErrorReporter = SdkErrorReporter()
    /**
     * The lambda reads the server URL on each request, so a later change takes effect.
     */
    private val executor = RequestExecutor({ PilgrimSdk.serverUrl }, clientId, clientSecret)
    private val logger = PilgrimLogger(options.logLevel)
    private val configStore = ConfigStore()
    private val notificationConfigHandler by lazy { NotificationConfigHandler(context) }
    private val remoteSettings = RemoteSettings(context, configStore)
    private val clock = Clock()
    private val apiClient = PilgrimApiClient(executor)

    override fun listenerRegistry() = registry
    override fun sdkPreferences() = prefs
    override fun database() = database
    override fun errorReporter() = errorReporter
    override fun requestExecutor() = executor
    override fun logger() = logger
    override fun sdkConfig() = options
    override fun remoteSettings() = remoteSettings
    override fun clock() = clock
    /**
     * Typed Any by the interface, so callers must cast.
     */
    override fun apiClient(): Any = apiClient
    override fun consumerKey() = clientId
    override fun sdkVersion() = PilgrimSdk.SDK_VERSION

    fun preferences(): PilgrimPrefs = prefs
    fun configStore(): ConfigStore = configStore
    fun notificationHandler(): NotificationConfigHandler = notificationConfigHandler

    companion object {
        /**
         * Volatile, so a value set on one thread is seen by instance() on others.
         */
        @Volatile
        internal var current: PilgrimComponents? = null

        /**
         * Throws until current has been set.
         */
        @JvmStatic
        fun instance(): PilgrimComponents = current ?: throw IllegalStateException("The SDK is not initialized")
    }
}
