/*
 * Queues requests on a RequestDispatcher. Its background thread calls back onRequest, which passes
 * each request to the inherited send method. Construction loads the stored requests and registers
 * this object as the dispatcher's listener before the context is set.
 */
package com.fenlania.network;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import com.fenlania.core.network.request.Request;
import com.fenlania.core.network.store.RequestStore;

public class EventRequestSender extends ClickDispatcher implements
        RequestDispatcher.RequestListener {
    private final RequestDispatcher dispatcher = new RequestDispatcher();
    private final RequestStore requestStore = new RequestStore(
            "TR Event Requests Key");

    private EventRequestSender() {
        requestStore.load();
        dispatcher.setListener(this);
    }

    public EventRequestSender(Context context) {
        this();
        this.context = context;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRequest(Request request) {
        send(request);
    }

    @Override
    public void enqueue(Request request) {
        // Enqueuing never sends on the caller's thread; if the dispatcher's executor has been shut
        // down, the request is only logged and dropped.
        dispatcher.dispatch(request);
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onComplete(Request request) {
    }

    @Override
    public int getRetryDelay() {
        // One second converts to 1000 milliseconds, narrowed to int.
        return (int) TimeUnit.SECONDS.toMillis(1);
    }

    public void resend(Request request) {
        enqueue(request);
    }

    public void onSent(Request request) {
    }
}
