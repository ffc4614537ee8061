/*
 * Runs a single timed beacon scan and blocks the calling thread in start until it ends. start
 * creates the latch and timer, a BeaconScanner sharing them, and a thread pool kept for later
 * runs, then starts scanning, schedules stop after the given seconds and waits on the latch. The
 * wait ends when stop runs, from the timer or another caller, or when the scanner finishes early
 * on failure. Results reach the ResultListener from executor threads while start is still waiting.
 */
package app.beacon.scan;

import android.content.Context;

import androidx.annotation.RequiresApi;

import app.pilgrim.model.BeaconScanResult;

import com.ixtaren.internal.util.FsLog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RequiresApi(
        api = 23
)
public class ScanTask {
    private final ResultListener listener;
    private Timer timer;
    private BeaconScanner scanner;
    private CountDownLatch doneLatch;
    private ExecutorService executor;

    public ScanTask(ResultListener listener) {
        this.listener = listener;
    }

    public void start(Context context, int seconds) {
        // A call while a scan is in progress does nothing and returns at once.
        if (this.scanner != null) {
        } else {
            FsLog.d("ScanTask", "Starting background scan...");
            this.doneLatch = new CountDownLatch(1);
            this.timer = new Timer();
            if (this.executor == null) {
                // Pool sized to the processor count, created once and reused by later scans.
                this.executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
            }

            this.scanner = new BeaconScanner(context, this.timer, this.doneLatch, this.listener, this.executor);

            try {
                this.scanner.startScan(seconds);
                this.timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Clears the field so stop skips cancelling the timer that is running this
                        // task.
                        ScanTask.this.timer = null;
                        ScanTask.this.stop();
                        FsLog.d("ScanTask", "Stopped background scan...");
                    }
                }, TimeUnit.SECONDS.toMillis((long) seconds));
            } catch (IllegalStateException e) {
                this.scanner = null;
            }

            try {
                this.doneLatch.await();
                this.scanner = null;
            } catch (InterruptedException e) {
            }

        }
    }

    public void stop() {
        if (this.scanner != null) {
            this.scanner.stopScan();
        }

        if (this.timer != null) {
            this.timer.cancel();
        }

        // Counting down a latch already at zero has no further effect, so a repeated stop changes
        // nothing here.
        this.doneLatch.countDown();
        this.scanner = null;
    }

    public interface ResultListener {
        void onResults(long timestamp, List<BeaconScanResult> results);
    }
}
