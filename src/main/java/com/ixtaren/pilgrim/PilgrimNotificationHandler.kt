package com.ixtaren.pilgrim

import android.content.Context

/** The app's callbacks for visits, geofence events and user state changes. */
abstract class PilgrimNotificationHandler {
    /**
     * Only visits must be handled. The other callbacks default to doing nothing.
     */
    abstract fun handleVisit(context: Context, notification: PilgrimSdkVisitNotification)

    open fun handleGeofenceEventNotification(context: Context, notification: PilgrimSdkGeofenceEventNotification) {}

    open fun handleUserStateChange(context: Context, notification: PilgrimSdkUserStateNotification) {}
}
