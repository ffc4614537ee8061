/*
 * Forwards a click, with the stored BluetoothPermissionRequestPreroll, to one of two static
 * preroll methods chosen by the construction-time id.
 */
package network.xyo.coin.bluetooth;

import android.view.View;

public final class BluetoothPermissionRequestClickListener implements View.OnClickListener {
   public final int id;
   public final BluetoothPermissionRequestPreroll preroll;

   @Override
   public final void onClick(View view) {
      switch (this.id) {
         case 0:
            BluetoothPermissionRequestPreroll.b(this.preroll, view);
            return;
         // Any id but 0, negative or large, reaches a.
         default:
            BluetoothPermissionRequestPreroll.a(this.preroll, view);
      }
   }

   public BluetoothPermissionRequestClickListener(BluetoothPermissionRequestPreroll bluetoothPermissionRequestPreroll, int i) {
      this.id = i;
      this.preroll = bluetoothPermissionRequestPreroll;
   }
}
