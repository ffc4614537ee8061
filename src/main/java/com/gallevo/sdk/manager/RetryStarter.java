/*
 * Delayed retry for a failed location connection: running it reconnects or restarts the manager
 * through startNow.
 */
package com.gallevo.sdk.manager;

class RetryStarter implements Runnable {
  public final LocationManager2 manager;

  public RetryStarter(LocationManager2 manager) {
    this.manager = manager;
  }

  @Override
  public void run() {
    LocationManager2.startNow(manager);
  }
}
