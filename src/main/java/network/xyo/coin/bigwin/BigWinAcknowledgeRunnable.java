/*
 * Runs one of two static BigWinAcknowledgeDialog methods on the stored dialog, chosen by the int
 * set at construction.
 */
package network.xyo.coin.bigwin;

public final class BigWinAcknowledgeRunnable implements Runnable {
   public final int id;
   public final BigWinAcknowledgeDialog dialog;

   @Override
   public final void run() {
      switch (this.id) {
         case 0:
            BigWinAcknowledgeDialog.e(this.dialog);
            return;
         // Any id but 0 runs c.
         default:
            BigWinAcknowledgeDialog.c(this.dialog);
      }
   }

   public BigWinAcknowledgeRunnable(BigWinAcknowledgeDialog bigWinAcknowledgeDialog, int i) {
      this.id = i;
      this.dialog = bigWinAcknowledgeDialog;
   }
}
