/*
 * Classifies the device by first matching Build properties against known emulator values and then,
 * only if none match, probing the filesystem for marker paths. getEmulatorType turns the two
 * Boolean checks into a short label, while checkEmulatorFiles and checkFiles are public and can be
 * used alone. The object holds only constant path arrays, so no setup or call order is needed.
 */
package network.xyo.coin.util

import android.os.Build
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.util.Locale

object EmulatorDetection {
    fun getEmulatorType(): String {
        return try {
            // A device that matches both checks reports "BuildEmu", because the file probes run
            // only when the build check fails.
            if (checkBuildConfig()) {
                "BuildEmu"
            } else if (checkEmulatorFiles()) {
                "FileEmu"
            } else {
                "none"
            }
        } catch (e: Exception) {
            // Any exception from either check is reported to Crashlytics and mapped to
            // "exception", so callers always get one of four labels.
            FirebaseCrashlytics.getInstance().recordException(e)
            "exception"
        }
    }

    /**
     * file exist of emulator
     */
    private val GENY_FILES: Array<String> = arrayOf(
        "/dev/socket/genyd",
        "/dev/socket/baseband_genyd"
    )
    private val PIPES: Array<String> = arrayOf(
        "/dev/socket/qemud",
        "/dev/qemu_pipe"
    )
    /**
     * X86_FILES, ANDY_FILES and NOX_FILES hold bare names, which File resolves against the
     * process's current working directory.
     */
    private val X86_FILES: Array<String> = arrayOf(
        "ueventd.android_x86.rc",
        "x86.prop",
        "ueventd.ttVM_x86.rc",
        "init.ttVM_x86.rc",
        "fstab.ttVM_x86",
        "fstab.vbox86",
        "init.vbox86.rc",
        "ueventd.vbox86.rc"
    )
    private val ANDY_FILES: Array<String> = arrayOf(
        "fstab.andy",
        "ueventd.andy.rc"
    ) // Andy emulator
    private val NOX_FILES: Array<String> = arrayOf(
        "fstab.nox",
        "init.nox.rc",
        "ueventd.nox.rc"
    ) // Nox emulator

    /**
     * check build.prop
     */
    private fun checkBuildConfig(): Boolean {
        // Each test returns on its first hit. Some compare case-sensitively, and others lowercase
        // the value first with the default locale.
        val manufacturer = Build.MANUFACTURER
        if (manufacturer.contains("Genymotion")) {
            return true
        }
        val model = Build.MODEL
        if (model.contains("google_sdk")) {
            return true
        }
        val lowerModel = model.lowercase(Locale.getDefault())
        if (lowerModel.contains("droid4x")) {
            return true
        }
        if (model.contains("Emulator")) {
            return true
        }
        if (model.contains("Android SDK built for x86")) {
            return true
        }
        var hardware = Build.HARDWARE
        if (hardware == "goldfish") {
            return true
        }
        if (hardware == "vbox86") {
            return true
        }
        hardware = hardware.lowercase(Locale.getDefault())
        if (hardware.contains("nox")) {
            return true
        }
        val fingerPrint = Build.FINGERPRINT
        if (fingerPrint.startsWith("generic")) {
            return true
        }
        var product = Build.PRODUCT
        if (product == "sdk") {
            return true
        }
        if (product == "google_sdk") {
            return true
        }
        if (product == "sdk_x86") {
            return true
        }
        if (product == "vbox86p") {
            return true
        }
        product = product.lowercase(Locale.getDefault())
        if (product.contains("nox")) {
            return true
        }
        var board = Build.BOARD
        board = board.lowercase(Locale.getDefault())
        if (board.contains("nox")) {
            return true
        }
        // Brand alone is not enough: both BRAND and DEVICE must start with "generic" for this rule
        // to match.
        val brand = Build.BRAND
        if (brand.startsWith("generic")
            && Build.DEVICE.startsWith("generic")
        ) {
            return true
        }
        return false
    }

    /**
     * check emulators file
     * @return true/false
     */
    fun checkEmulatorFiles(): Boolean {
        // The || chain short-circuits, so it probes the arrays in this order and stops at the
        // first array with an existing path.
        return (checkFiles(GENY_FILES)
            || checkFiles(ANDY_FILES)
            || checkFiles(NOX_FILES)
            || checkFiles(X86_FILES)
            || checkFiles(PIPES))
    }

    /**
     * Returns true at the first existing path after passing it to info, and an empty array returns
     * false.
     */
    fun checkFiles(targets: Array<String>): Boolean {
        for (pipe in targets) {
            val qemu_file = File(pipe)
            if (qemu_file.exists()) {
                info("check emulator matched file $qemu_file")
                return true
            }
        }
        return false
    }
}
