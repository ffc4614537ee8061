/*
 * Runs one Bluetooth LE scan for beacon advertisements and turns batched results into deduplicated
 * beacon records. startScan builds platform scan filters from a fixed set of parsers and registers
 * a ScanListener, which calls back through deliverResults and finishScan. Each batch is parsed on
 * the shared executor, deduplicated by hash code and handed to the ResultListener. The timer and
 * latch belong to ScanTask: finish cancels the timer and counts down the latch, which wakes the
 * thread blocked in ScanTask.start when the scan cannot run.
 */
package app.beacon.scan;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.ParcelUuid;
import android.util.ArrayMap;

import androidx.annotation.RequiresApi;

import app.pilgrim.model.BeaconScanResult;

import com.ixtaren.internal.beacon.parser.Beacon;
import com.ixtaren.internal.beacon.parser.BeaconParser;
import com.ixtaren.internal.beacon.parser.DefaultBeaconParser;
import com.ixtaren.internal.util.FsLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

import org.jetbrains.annotations.NotNull;

@RequiresApi(
        api = 23
)
public class BeaconScanner {
    private Context context;
    /**
     * Owned by ScanTask; this class only cancels it, through finish.
     */
    private Timer timer;
    /**
     * Shared with ScanTask, which waits on it; counting it down is what ends that wait.
     */
    private CountDownLatch latch;
    private ScanTask.ResultListener listener;
    private Set<BeaconParser> parsers;
    private ExecutorService executor;
    private ScanCallback callback;

    @SuppressLint({"LambdaLast"})
    public BeaconScanner(Context context, Timer timer, CountDownLatch latch, ScanTask.ResultListener listener, ExecutorService executor) {
        // The callback is made once per scanner so stopScan passes the same object that startScan
        // registered, which the platform needs to find the scan to stop.
        if (this.callback == null) {
            this.callback = new ScanListener(this);
        }

        // Parsers are tried in HashSet order, so no layout takes priority over another; each one
        // also contributes scan filters in buildFilters.
        this.parsers = new HashSet(Arrays.asList(new BeaconParser[]{new DefaultBeaconParser(), (new BeaconParser()).setLayout("m:0-3=4c000215,i:4-19,i:20-21,i:22-23,p:24-24"), (new BeaconParser()).setLayout("s:0-1=feaa,m:2-2=00,p:3-3:-41,i:4-13,i:14-19"), (new BeaconParser()).setLayout("s:0-1=feaa,m:2-2=10,p:3-3:-41,i:4-21v"), (new BeaconParser()).setLayout("x,s:0-1=feaa,m:2-2=20,d:3-3,d:4-5,d:6-7,d:8-11,d:12-15"), (new BeaconParser()).setLayout("m:0-2=0499,i:4-19,i:20-21,i:22-23,p:24-24")}));
        this.context = context;
        this.timer = timer;
        this.latch = latch;
        this.listener = listener;
        this.executor = executor;
    }

    /**
     * Static bridge that lets ScanListener hand a batch to the private submitResults.
     */
    public static void deliverResults(BeaconScanner scanner, List<ScanResult> results) {
        scanner.submitResults(results);
    }

    /**
     * Cancels the pending timed stop and releases the thread waiting in ScanTask.start; a second
     * call only cancels an already cancelled timer and leaves the latch at zero.
     */
    private void finish() {
        this.timer.cancel();
        this.latch.countDown();
    }

    /**
     * Bridge used by ScanListener when the platform reports a scan failure.
     */
    public static void finishScan(BeaconScanner scanner) {
        scanner.finish();
    }

    @NotNull
    private Map<Integer, BeaconScanResult> parseRecords(List<ScanResult> results) {
        ArrayMap<Integer, BeaconScanResult> uniqueBeacons = new ArrayMap();
        if (results.isEmpty()) {
            return uniqueBeacons;
        } else {
            Iterator resultIterator = results.iterator();

            while (resultIterator.hasNext()) {
                ScanResult result = (ScanResult) resultIterator.next();
                if (result.getScanRecord() != null) {
                    byte[] record = result.getScanRecord().getBytes();
                    BluetoothDevice device = result.getDevice();
                    int rssi = result.getRssi();
                    Beacon beacon = null;
                    // The first parser to return a non-null beacon wins; HashSet order is
                    // unspecified, so if two layouts accept the same bytes either may be chosen.
                    Iterator parserIterator = this.parsers.iterator();

                    while (parserIterator.hasNext()) {
                        BeaconParser parser = (BeaconParser) parserIterator.next();
                        beacon = parser.parse(record, rssi, device);
                        if (beacon != null) {
                            break;
                        }
                    }

                    if (beacon != null) {
                        BeaconScanResult scanResult = BeaconScanResult.Companion.fromBeacon(beacon);
                        FsLog.d("a.b.a.a.a.b", "Beacon packet detected for: " + scanResult + " with rssi " + scanResult.getRssi());
                        int hashCode = Integer.valueOf(scanResult.hashCode());
                        // Keeps the first result per hash code: packets in one batch whose results
                        // hash equally collapse to the first one seen, including its rssi.
                        if (!uniqueBeacons.containsKey(hashCode)) {
                            uniqueBeacons.put(hashCode, scanResult);
                        }
                    } else {
                        FsLog.d("a.b.a.a.a.b", "Non-beacon detected");
                    }
                }
            }

            return uniqueBeacons;
        }
    }

    /**
     * Parsing runs on the executor so the callback thread returns at once; empty batches are never
     * submitted.
     */
    private void submitResults(final List<ScanResult> results) {
        try {
            if (!results.isEmpty()) {
                this.executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the parser set from a worker thread; the set is filled in the
                        // constructor and not changed afterwards.
                        Map uniqueBeacons = parseRecords(results);
                        if (listener != null) {
                            ArrayList<BeaconScanResult> scanResults = new ArrayList(uniqueBeacons.values());
                            // The listener hears only about non-empty beacon lists, stamped with
                            // the wall-clock time when parsing finished rather than when packets
                            // were seen.
                            if (scanResults.size() > 0) {
                                listener.onResults(System.currentTimeMillis(), scanResults);
                                return;
                            }
                        }

                    }
                });
            }
        } catch (RejectedExecutionException e) {
            // A rejected task, for example after the executor is shut down, drops this batch while
            // the scan keeps running.
            FsLog.w("a.b.a.a.a.b", "Ignoring scan result because we cannot keep up.");
        }
    }

    public void startScan(int scanPeriod) {
        // Report delay is 90% of scanPeriod, truncated by the long cast: 10 gives 9. A delay above
        // zero makes the platform deliver matches in batches through onBatchScanResults. Mode 0 is
        // SCAN_MODE_LOW_POWER and callback type 1 is CALLBACK_TYPE_ALL_MATCHES.
        ScanSettings settings = (new android.bluetooth.le.ScanSettings.Builder()).setReportDelay((long) ((double) scanPeriod * 0.9)).setScanMode(0).setCallbackType(1).build();
        try {
            // Failure branches below call finish, releasing the latch at once; finish also cancels
            // the timer, which makes ScanTask's following schedule call throw
            // IllegalStateException.
            BluetoothManager btManager = (BluetoothManager) this.context.getApplicationContext().getSystemService("bluetooth");
            if (btManager == null) {
                this.finish();
            }

            BluetoothAdapter btAdapter = btManager != null ? btManager.getAdapter() : null;
            if (btAdapter == null) {
                FsLog.w("a.b.a.a.a.b", "Failed to construct a BluetoothAdapter");
                this.finish();
            } else if (!btAdapter.isEnabled()) {
                FsLog.w("a.b.a.a.a.b", "Failed to start background scan on Android: BluetoothAdapter is not enabled");
                this.finish();
            } else {
                BluetoothLeScanner btScanner = btAdapter.getBluetoothLeScanner();
                // Filters are rebuilt on each start from a copy of the parser set.
                List<ScanFilter> filters = this.buildFilters(new ArrayList(this.parsers));
                if (btScanner != null) {
                    btScanner.startScan(filters, settings, this.callback);
                } else {
                    FsLog.e("a.b.a.a.a.b", "Failed to start background scan on Android O: scanner is null");
                    this.finish();
                }
            }
        } catch (SecurityException e) {
            // These exceptions are logged without calling finish, so the latch is then released
            // only by ScanTask's timed stop.
            FsLog.e("a.b.a.a.a.b", "SecurityException making Android background scanner");
        } catch (NullPointerException e) {
            FsLog.e("a.b.a.a.a.b", "NullPointerException starting Android O background scanner", e);
        } catch (RuntimeException e) {
            FsLog.e("a.b.a.a.a.b", "Unexpected runtime exception starting Android O background scanner", e);
        }

    }

    /**
     * Looks up the adapter again instead of keeping one from startScan; when it is missing or
     * disabled this only logs and leaves the latch alone, since ScanTask.stop releases it itself.
     */
    public void stopScan() {
        try {
            BluetoothManager btManager = (BluetoothManager) this.context.getApplicationContext().getSystemService("bluetooth");
            BluetoothAdapter btAdapter = btManager != null ? btManager.getAdapter() : null;
            if (btAdapter == null) {
                FsLog.w("a.b.a.a.a.b", "Failed to construct a BluetoothAdapter");
            } else if (!btAdapter.isEnabled()) {
                FsLog.w("a.b.a.a.a.b", "BluetoothAdapter is not enabled");
            } else {
                BluetoothLeScanner btScanner = btAdapter.getBluetoothLeScanner();
                if (btScanner != null) {
                    btScanner.stopScan(this.callback);
                }
            }
        } catch (SecurityException e) {
            FsLog.e("a.b.a.a.a.b", "SecurityException stopping Android background scanner");
        } catch (NullPointerException e) {
            FsLog.e("a.b.a.a.a.b", "NullPointerException stopping Android O background scanner", e);
        } catch (RuntimeException e) {
            FsLog.e("a.b.a.a.a.b", "Unexpected runtime exception stopping Android background scanner", e);
        }

    }

    /**
     * Builds one ScanFilter per FilterSpec, with one or more specs per parser. A spec with a
     * service id filters on that service UUID alone; otherwise it filters on manufacturer id plus
     * a data pattern and mask.
     */
    private List<ScanFilter> buildFilters(List<BeaconParser> parsersList) {
        ArrayList<ScanFilter> filters = new ArrayList();
        Iterator parserIterator = parsersList.iterator();

        while (parserIterator.hasNext()) {
            BeaconParser parser = (BeaconParser) parserIterator.next();
            ArrayList<FilterSpec> specs = new ArrayList();
            // For the default parser only its first manufacturer id is used, with no data pattern
            // or mask.
            if (parser instanceof DefaultBeaconParser) {
                FilterSpec spec = new FilterSpec((ScanListener) null);
                spec.manufacturerId = parser.getManufacturerIds()[0];
                specs.add(spec);
            } else {
                int[] manufacturerIds = parser.getManufacturerIds();

                for (int index = 0; index < manufacturerIds.length; ++index) {
                    int id = manufacturerIds[index];
                    // Service id and type code come from the parser, so every spec from this loop
                    // shares them and differs only in manufacturer id.
                    Long serviceId = parser.getServiceUuid();
                    long value = parser.getTypeCode();
                    int startIndex = parser.getTypeCodeStartOffset();
                    int endIndex = parser.getTypeCodeEndOffset();
                    // manufacturer data is matched from offset 2, after the company id
                    byte[] data = new byte[endIndex + 1 - 2];
                    byte[] mask = new byte[endIndex + 1 - 2];
                    // Holds the type code spread over endIndex - startIndex + 1 bytes, one per
                    // matched offset.
                    byte[] bytes = BeaconParser.toByteArray(value, endIndex - startIndex + 1, true);

                    // Offsets below startIndex get mask 0, so any byte passes; type code offsets
                    // get mask -1 (0xFF), so they must match exactly. Example: startIndex 3,
                    // endIndex 4 gives arrays of length 3, index 0 unmasked and indices 1 and 2
                    // taken from bytes[0] and bytes[1].
                    for (int i = 2; i <= endIndex; ++i) {
                        if (i < startIndex) {
                            data[i - 2] = 0;
                            mask[i - 2] = 0;
                        } else {
                            data[i - 2] = bytes[i - startIndex];
                            mask[i - 2] = -1;
                        }
                    }

                    FilterSpec spec = new FilterSpec((ScanListener) null);
                    spec.manufacturerId = id;
                    spec.manufacturerData = data;
                    spec.manufacturerMask = mask;
                    spec.serviceId = serviceId;
                    specs.add(spec);
                }
            }

            Iterator specIterator = specs.iterator();

            while (specIterator.hasNext()) {
                FilterSpec spec = (FilterSpec) specIterator.next();
                ScanFilter.Builder builder = new ScanFilter.Builder();
                String serviceUuidString;
                ParcelUuid serviceUuid;
                ParcelUuid serviceUuidMask;
                if (spec.serviceId != null) {
                    // Expands the 16-bit service id into the Bluetooth base UUID, so 0x1234
                    // becomes 00001234-0000-1000-8000-00805f9b34fb; the all-ones mask below
                    // requires every bit to match.
                    serviceUuidString = String.format("0000%04X-0000-1000-8000-00805f9b34fb", spec.serviceId);
                    serviceUuid = ParcelUuid.fromString(serviceUuidString);
                    serviceUuidMask = ParcelUuid.fromString("FFFFFFFF-FFFF-FFFF-FFFF-FFFFFFFFFFFF");
                    FsLog.d("a.b.a.a.a.b", "making scan filter for service: " + serviceUuidString + " " + serviceUuid);
                    FsLog.d("a.b.a.a.a.b", "making scan filter with service mask: FFFFFFFF-FFFF-FFFF-FFFF-FFFFFFFFFFFF " + serviceUuidMask);
                    builder.setServiceUuid(serviceUuid, serviceUuidMask);
                } else {
                    // Manufacturer data is set only when no service id is given, so a service
                    // filter ignores the data pattern built above.
                    builder.setServiceUuid((ParcelUuid) null);
                    builder.setManufacturerData(spec.manufacturerId, spec.manufacturerData, spec.manufacturerMask);
                }

                ScanFilter filter = builder.build();
                FsLog.d("a.b.a.a.a.b", "Set up a scan filter: " + filter);
                filters.add(filter);
            }
        }

        return filters;
    }

    /**
     * Shared log tag; ScanListener logs under it too.
     */
    public static String getTag() {
        return "a.b.a.a.a.b";
    }

    /**
     * Plain holder for one filter's criteria; a null serviceId selects the manufacturer-data form
     * in buildFilters.
     */
    public static class FilterSpec {
        public int manufacturerId;
        public byte[] manufacturerMask;
        public byte[] manufacturerData;
        public Long serviceId;

        private FilterSpec() {
            this.serviceId = null;
        }

        /**
         * The callback argument is ignored; this only delegates to the private constructor.
         */
        public FilterSpec(ScanListener callback) {
            this();
        }
    }
}
