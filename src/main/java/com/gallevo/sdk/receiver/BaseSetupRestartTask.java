/*
 * Posted to CallbackDispatcher by BaseSetupReceiver when a partial trip exists and the trip
 * service is already running; it only holds the receiver, context and intent and runs runSetup
 * with them.
 */
package com.gallevo.sdk.receiver;

import android.content.Context;
import android.content.Intent;

class BaseSetupRestartTask implements Runnable {
    public final BaseSetupReceiver that;
    public final Context context;
    public final Intent intent;

    public BaseSetupRestartTask(BaseSetupReceiver that, Context context, Intent intent) {
        this.that = that;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        BaseSetupReceiver.runSetup(that, context, intent);
    }
}
