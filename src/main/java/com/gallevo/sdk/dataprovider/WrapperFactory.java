package com.gallevo.sdk.dataprovider;

import android.content.BroadcastReceiver;
import android.content.Context;

import androidx.annotation.Nullable;

import com.gallevo.sdk.manager.GeofenceManager;

/**
 * Where the SDK finds its Huawei Mobile Services wrappers. They ship as a separate add-on that
 * registers itself here; without it (as in this app) the services are absent and the SDK uses
 * Play services.
 */
public final class WrapperFactory {
    /** The services an add-on provides. */
    public interface ServiceManagerFactory {
        HmsLocationService getHmsLocationService();

        HmsActivityService getHmsActivityService();

        GeofenceManager createGeofenceManager(Context context, Class<? extends BroadcastReceiver> receiverClass);
    }

    /**
     * Guarded by the class lock, since every access goes through a synchronized static method.
     */
    @Nullable
    private static ServiceManagerFactory serviceManagerFactory;

    private WrapperFactory() {
    }

    /**
     * Replaces any factory registered before. Passing null unregisters it, after which
     * getServiceManagerFactory throws.
     */
    public static synchronized void register(ServiceManagerFactory factory) {
        serviceManagerFactory = factory;
    }

    /** The registered add-on; throws when none is installed. */
    public static synchronized ServiceManagerFactory getServiceManagerFactory() {
        // Callers that may run without an add-on should check isAvailable() first.
        if (serviceManagerFactory == null) {
            throw new IllegalStateException("No HMS service add-on is installed");
        }
        return serviceManagerFactory;
    }

    public static synchronized boolean isAvailable() {
        return serviceManagerFactory != null;
    }
}
