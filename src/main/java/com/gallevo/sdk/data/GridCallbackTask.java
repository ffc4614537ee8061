/*
 * Carries a grid callback and its outcome as a Runnable, so BaseGrid.loadAsync can post delivery
 * through CallbackDispatcher instead of invoking the callback on the worker.
 */
package com.gallevo.sdk.data;

class GridCallbackTask implements Runnable {
    public final BaseGrid.Callback callback;
    public final boolean success;

    public GridCallbackTask(BaseGrid.Callback callback, boolean success) {
        this.callback = callback;
        this.success = success;
    }

    @Override
    public void run() {
        callback.onResult(success);
    }
}
