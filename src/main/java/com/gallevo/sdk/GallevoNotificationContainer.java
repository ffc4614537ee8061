package com.gallevo.sdk;

import android.app.Notification;

/**
 * A notification and the id the SDK's foreground services show it under.
 */
public class GallevoNotificationContainer {
    /**
     * Both fields are final, so each getter returns the value given at construction.
     */
    public final int id;
    public final Notification notification;

    public GallevoNotificationContainer(int id, Notification notification) {
        this.id = id;
        this.notification = notification;
    }

    public int getId() {
        return id;
    }

    public Notification getNotification() {
        return notification;
    }
}
