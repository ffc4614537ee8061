package com.gallevo.sdk.utilities;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * PendingIntents for the SDK's own receivers. The last flag asks for a mutable intent (location
 * and activity results are filled in by Play services), which Android 12 requires to be stated.
 */
public final class PendingIntents {
    private PendingIntents() {
    }

    public static PendingIntent create(Context context, Intent intent, int requestCode, int flags,
                                       boolean mutable) {
        // Always a broadcast. With the same request code and intent, the system hands back the
        // existing PendingIntent, and the flags decide whether its extras are updated.
        return PendingIntent.getBroadcast(context, requestCode, intent, withMutability(flags, mutable));
    }

    public static PendingIntent create(Context context, Class<?> receiverClass, int requestCode,
                                       int flags, boolean mutable) {
        return create(context, new Intent(context, receiverClass), requestCode, flags, mutable);
    }

    public static PendingIntent createReceiverIntent(Context context, Class<?> receiverClass,
                                                     int requestCode, int flags, boolean mutable) {
        return create(context, receiverClass, requestCode, flags, mutable);
    }

    private static int withMutability(int flags, boolean mutable) {
        // From API 31 one of FLAG_MUTABLE or FLAG_IMMUTABLE must be set or creation throws; below
        // it, the flags pass unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return flags | (mutable ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_IMMUTABLE);
        }
        return flags;
    }
}
