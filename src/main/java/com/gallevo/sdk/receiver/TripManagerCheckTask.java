/*
 * Starts the SDK services with the context held by the PackageReplacedJobRunner, then starts
 * monitoring if no drive manager exists.
 */
package com.gallevo.sdk.receiver;

import android.content.Context;

import com.gallevo.sdk.detection.GallevoBaseApi;
import com.gallevo.sdk.services.GallevoServiceManager;

class TripManagerCheckTask implements Runnable {
    public final PackageReplacedJobRunner holder;

    public TripManagerCheckTask(PackageReplacedJobRunner holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        Context context = holder.context;
        GallevoBaseApi gallevoApi = GallevoBaseApi.getOrCreateInstance(context);

        gallevoApi.startServices();
        // A missing drive manager after startServices triggers monitoring as a fallback.
        if (gallevoApi.getDriveManager() == null) {
            GallevoServiceManager.startMonitoring(context);
        }
    }
}
