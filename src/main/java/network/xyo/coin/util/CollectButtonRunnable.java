/*
 * Wraps a CollectButtonManager action as a Runnable. Index 0 resets the collect button and any
 * other index starts the collect animation, each through a static manager method given the stored
 * manager.
 */
package network.xyo.coin.util;

public final class CollectButtonRunnable implements Runnable {
  public final CollectButtonManager manager;
  // selects which manager action this runnable performs
  public final int index;
  public CollectButtonRunnable(CollectButtonManager manager, int i) {
    super();
    this.index = i;
    this.manager = manager;
  }
  @Override
  public final void run() {
    switch (this.index) {
      case 0:
                CollectButtonManager.resetCollectButton(this.manager);
            return;
      default:
                CollectButtonManager.startCollectAnimation(this.manager);
            return;
    }
  }

}
