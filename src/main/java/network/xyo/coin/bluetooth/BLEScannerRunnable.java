/*
 * Runs one of three static BLEScanner methods on the stored scanner, picked by the id set at
 * construction.
 */
package network.xyo.coin.bluetooth;

public final class BLEScannerRunnable implements Runnable {
   public final int id;
   public final BLEScanner scanner;

   @Override
   public final void run() {
      switch (this.id) {
         case 0:
            BLEScanner.b(this.scanner);
            return;
         case 1:
            BLEScanner.c(this.scanner);
            return;
         // Every id other than 0 and 1 runs a.
         default:
            BLEScanner.a(this.scanner);
      }
   }

   public BLEScannerRunnable(BLEScanner scanner, int i) {
      this.id = i;
      this.scanner = scanner;
   }
}
