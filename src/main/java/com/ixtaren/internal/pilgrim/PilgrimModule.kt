package com.ixtaren.internal.pilgrim

import android.content.Context
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.api.types.BackgroundWakeupSource

/** A part of the engine: attached when the engine starts, fed each location while enabled. */
internal interface PilgrimModule : PilgrimEventListener {
    fun attach(context: Context, engine: PilgrimEngine, services: PilgrimServiceContainer)

    fun onStop()

    /**
     * Checked for every location, so a disabled module stays registered but skips updates.
     */
    fun isEnabled(): Boolean

    fun onReset(context: Context)
}

/** Receives each location the engine processes. */
interface PilgrimEventListener {
    fun onLocationUpdate(
        context: Context,
        newLocation: FoursquareLocation,
        wakeupSource: BackgroundWakeupSource,
        needsEngineRestart: PilgrimEngine.RestartRequest
    )
}

/** Hands locations to a module while it is enabled. */
internal class ServicesListener(private val module: PilgrimModule) : PilgrimEventListener {
    override fun onLocationUpdate(
        context: Context,
        newLocation: FoursquareLocation,
        wakeupSource: BackgroundWakeupSource,
        needsEngineRestart: PilgrimEngine.RestartRequest
    ) {
        // A disabled module skips this location without being unregistered.
        if (module.isEnabled()) {
            module.onLocationUpdate(context, newLocation, wakeupSource, needsEngineRestart)
        }
    }
}

/** The listeners the engine feeds, in registration order. */
class ListenerRegistry {
    /**
     * Copy-on-write, so iteration sees a snapshot while others register or clear.
     */
    private val listeners = java.util.concurrent.CopyOnWriteArrayList<PilgrimEventListener>()

    fun register(listener: PilgrimEventListener) {
        listeners.add(listener)
    }

    /**
     * Returns the live list, not a copy. Its iterators are snapshots.
     */
    fun listeners(): List<PilgrimEventListener> = listeners

    fun clear() = listeners.clear()
}
