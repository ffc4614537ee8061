/*
 * Collects the device and app facts an error report carries from Android system services, Build
 * constants, the Java runtime and the file system. refresh() takes snapshots of the sticky battery
 * broadcast and the ActivityManager memory info into fields. The battery and system-memory getters
 * read only those snapshots, so they return null until refresh() has run. Every other getter
 * queries live on each call, and getInstallId keeps a random UUID in shared preferences.
 */
package io.privonor.core.net;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/** Reads the device facts an error report carries; refresh() re-reads the ones that change. */
public class DeviceSource {
    private final Context context;
    private Intent battery;
    private ActivityManager.MemoryInfo memory;

    public DeviceSource(Context context) {
        // Keeping the application context rather than the one passed in means an Activity given
        // here is not held for this object's life.
        this.context = context.getApplicationContext();
    }

    public void refresh() {
        // With a null receiver, registerReceiver registers nothing and just returns the last
        // sticky ACTION_BATTERY_CHANGED intent, or null if none was ever sent.
        battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // A fresh MemoryInfo is made even when ActivityManager is missing, so the memory getters
        // then return its default 0 rather than null.
        memory = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            am.getMemoryInfo(memory);
        }
    }

    // Build's brand, model name, ABI and manufacturer are fixed for the process, so there is
    // nothing to re-read for them.
    public void refreshBrand() {
    }

    public void refreshModelName() {
    }

    public void refreshArch() {
    }

    public void refreshManufacturer() {
    }

    public String getModelId() {
        // Build.ID is the platform build label, and like the other Build fields it is fixed for
        // the process.
        return Build.ID;
    }

    public Double getBatteryLevel() {
        if (battery == null) return null;
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // The percentage is level / scale: level 45 of scale 50 gives 90.0. A missing extra (-1)
        // or a zero scale gives null, which also avoids dividing by zero.
        return level < 0 || scale <= 0 ? null : level * 100.0 / scale;
    }

    public Boolean isCharging() {
        if (battery == null) return null;
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery counts as charging. When the status extra is missing, this gives false,
        // not null.
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    public Boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return null;
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives false. Null comes only when the connectivity service itself is
        // unavailable.
        return info != null && info.isConnected();
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    public String getScreenResolution() {
        // The longer side always comes first, whatever the orientation: 1080 wide by 2340 high
        // gives "2340x1080". The height and width getters below follow the current orientation.
        return Math.max(metrics().widthPixels, metrics().heightPixels) + "x" + Math.min(metrics().widthPixels, metrics().heightPixels);
    }

    public Integer getScreenHeight() {
        return metrics().heightPixels;
    }

    public Integer getScreenWidth() {
        return metrics().widthPixels;
    }

    public Boolean isSimulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("Emulator") || Build.HARDWARE.contains("ranchu");
    }

    public Long getMemorySize() {
        return memory != null ? memory.totalMem : null;
    }

    public Long getFreeMemory() {
        return memory != null ? memory.availMem : null;
    }

    public Long getUsableMemory() {
        // Usable memory is the heap ceiling minus the heap in use (total - free). For example, max
        // 256 MB, total 64 MB and free 16 MB give 256 - 48 = 208 MB.
        return Runtime.getRuntime().maxMemory() - (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
    }

    private StatFs stat(java.io.File dir) {
        try {
            // getExternalFilesDir can return null when shared storage is unavailable. Null is
            // passed through, as is a path that StatFs rejects, so each storage getter returns
            // null.
            return dir != null ? new StatFs(dir.getPath()) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public Long getStorageSize() {
        StatFs fs = stat(Environment.getDataDirectory());
        return fs != null ? fs.getTotalBytes() : null;
    }

    public Long getFreeStorage() {
        StatFs fs = stat(Environment.getDataDirectory());
        return fs != null ? fs.getAvailableBytes() : null;
    }

    public Long getExternalStorageSize() {
        StatFs fs = stat(context.getExternalFilesDir(null));
        return fs != null ? fs.getTotalBytes() : null;
    }

    public Long getExternalFreeStorage() {
        StatFs fs = stat(context.getExternalFilesDir(null));
        return fs != null ? fs.getAvailableBytes() : null;
    }

    /** ISO 8601 in UTC. */
    public String getBootTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Boot time is the wall clock now minus the time since boot: 1,000,000 ms minus 400,000 ms
        // gives 600,000 ms since the epoch. Changing the wall clock moves the result. The literal
        // Z is correct only because the formatter is set to UTC above.
        return format.format(new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime()));
    }

    public String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    public String getLanguage() {
        // Locale.toString joins language and country with an underscore, as in "en_US".
        return Locale.getDefault().toString();
    }

    public Integer getProcessorCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** "tablet" from a smallest width of 600 dp, else "phone". */
    public String getDeviceType() {
        // smallestScreenWidthDp does not change with rotation, so a device keeps the same type in
        // either orientation.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? "tablet" : "phone";
    }

    public String getLoggerName() {
        return context.getPackageName();
    }

    /** An id made once per install. */
    public String getInstallId() {
        // The first call makes and stores the id. apply() writes to disk later but updates the
        // in-memory preferences at once, so later calls in the process read the same id. It stays
        // until the app's data is cleared.
        SharedPreferences prefs = context.getSharedPreferences("privonor_core", Context.MODE_PRIVATE);
        String id = prefs.getString("install_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("install_id", id).apply();
        }
        return id;
    }
}
