/*
 * Receives the platform's Bluetooth LE scan callbacks for one BeaconScanner. Failures are logged
 * by error code and end the scan through finishScan, releasing ScanTask's wait; batched results go
 * to deliverResults. Only batch delivery is handled here.
 */
package app.beacon.scan;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import androidx.annotation.MainThread;

import com.ixtaren.internal.util.FsLog;

import java.util.List;

class ScanListener extends ScanCallback {
   public final BeaconScanner owner;

   public ScanListener(BeaconScanner owner) {
      this.owner = owner;
   }

   @Override
   @MainThread
   public void onScanFailed(int errorCode) {
      // Codes 1 to 4 match ScanCallback's SCAN_FAILED constants; any other code is logged as
      // unknown but still ends the scan.
      switch(errorCode) {
         case 1:
            FsLog.e(BeaconScanner.getTag(), "Scan failed: a BLE scan with the same settings is already started by the app");
            break;
         case 2:
            FsLog.e(BeaconScanner.getTag(), "Scan failed: app cannot be registered");
            break;
         case 3:
            FsLog.e(BeaconScanner.getTag(), "Scan failed: internal error");
            break;
         case 4:
            FsLog.e(BeaconScanner.getTag(), "Scan failed: power optimized scan feature is not supported");
            break;
         default:
            FsLog.e(BeaconScanner.getTag(), "Scan failed with unknown error (errorCode=" + errorCode + ")");
      }
      BeaconScanner.finishScan(owner);
   }

   @Override
   @MainThread
   public void onBatchScanResults(List<ScanResult> results) {
      FsLog.d(BeaconScanner.getTag(), "got batch records");
      BeaconScanner.deliverResults(owner, results);
   }
}
