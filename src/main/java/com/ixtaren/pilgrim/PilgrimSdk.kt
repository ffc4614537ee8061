package com.ixtaren.pilgrim

import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkManager
import app.jobs.PilgrimJobCreator
import app.pilgrim.model.PilgrimSdkOptions
import com.evernote.android.job.JobManager
import com.ixtaren.internal.pilgrim.PilgrimComponents
import com.ixtaren.internal.pilgrim.PilgrimEngine
import com.ixtaren.internal.workers.PilgrimWorkerFactory

/**
 * The SDK's entry point: the app builds it once with its consumer id and secret and its
 * notification handler, then starts and stops it. Every server call carries the consumer
 * credentials; a server that refuses them stops the SDK.
 */
class PilgrimSdk private constructor(private val services: PilgrimComponents) {

    fun log(level: LogLevel, message: String?, throwable: Throwable?) {
        services.logger().log(level, message, throwable)
    }

    class Builder(context: Context) {
        /**
         * The application context, so no activity is held. with compares it by identity.
         */
        internal val context: Context = context.applicationContext
        internal var clientId: String? = null
        internal var clientSecret: String? = null
        internal var notificationHandler: PilgrimNotificationHandler? = null
        /**
         * By default, the exception is dropped.
         */
        internal var exceptionHandler: PilgrimExceptionHandler = PilgrimExceptionHandler { }
        internal var logLevel = LogLevel.INFO

        fun consumer(clientId: String, clientSecret: String): Builder {
            this.clientId = clientId
            this.clientSecret = clientSecret
            return this
        }

        fun notificationHandler(handler: PilgrimNotificationHandler): Builder {
            this.notificationHandler = handler
            return this
        }

        fun exceptionHandler(handler: PilgrimExceptionHandler): Builder {
            this.exceptionHandler = handler
            return this
        }

        fun logLevel(level: LogLevel): Builder {
            this.logLevel = level
            return this
        }
    }

    companion object {
        const val SDK_VERSION = "2.4.0"

        /** Base address of the SDK's server; a setting, so runs can point it elsewhere. */
        @JvmStatic
        var serverUrl: String = "https://pilgrim-sdk.invalid/v2/"

        private var instance: PilgrimSdk? = null
        /**
         * Keeps a second with from adding the job creator to JobManager twice.
         */
        private var jobCreatorAdded = false

        @JvmStatic
        val isInitialized: Boolean
            get() = instance != null

        /** Sets the SDK up; the consumer and a notification handler are required. */
        @JvmStatic
        @Synchronized
        fun with(builder: Builder): PilgrimSdk {
            val clientId = builder.clientId
            val clientSecret = builder.clientSecret
            // Empty strings are refused as well as null.
            require(!clientId.isNullOrEmpty() && !clientSecret.isNullOrEmpty()) { "A consumer id and secret are required" }
            val handler = requireNotNull(builder.notificationHandler) { "A notification handler is required" }
            // Set up again only for another application (a new process, or a test's new one).
            instance?.let { if (it.services.context === builder.context) return it }
            val services = PilgrimComponents(builder.context,
                    PilgrimSdkOptions(handler, builder.exceptionHandler, builder.logLevel), clientId, clientSecret)
            // Set before WorkManager starts, so PilgrimWorkerFactory finds them for any work it
            // runs.
            PilgrimComponents.current = services
            PilgrimEngine.current = PilgrimEngine(services)
            try {
                // Uses the app's package name as the default process for WorkManager.
                WorkManager.initialize(builder.context,
                        Configuration.Builder().setWorkerFactory(PilgrimWorkerFactory())
                                .setDefaultProcessName(builder.context.packageName).build())
            } catch (e: IllegalStateException) {
                // WorkManager was set up already; the workers then need its factory to hand over.
            }
            if (!jobCreatorAdded) {
                JobManager.create(builder.context).addJobCreator(PilgrimJobCreator())
                jobCreatorAdded = true
            }
            // The instance is replaced only after setup got this far.
            return PilgrimSdk(services).also { instance = it }
        }

        /**
         * Throws IllegalStateException until with has run.
         */
        @JvmStatic
        fun get(): PilgrimSdk = instance ?: throw IllegalStateException("Call PilgrimSdk.with first")

        /**
         * Fails through get() before with. The engine gets the application context.
         */
        @JvmStatic
        fun start(context: Context) {
            get()
            PilgrimEngine.instance().start(context.applicationContext)
        }

        @JvmStatic
        fun stop(context: Context) {
            // Before with, stop does nothing instead of throwing.
            if (isInitialized) {
                PilgrimEngine.instance().stopEngine(context.applicationContext, false)
            }
        }
    }
}
