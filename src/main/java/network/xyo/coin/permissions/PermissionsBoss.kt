/*
 * Checks and requests Android runtime permissions for location, background location, activity
 * recognition, storage and Bluetooth, and acts on the answers. Each request method either asks the
 * system under one of the request-code fields or shows a manual-permission dialog or the app
 * settings screen. The hosting activity must pass its permission-result callback to
 * onRequestPermissionsResult here, which matches those codes and then sends an event, starts
 * GallevoManager, asks again or shows a dialog. Besides the codes, the only shared state is
 * LocalConfig.haveRequestedBackgroundLocationPermission, which requestBackgroundLocationPermission
 * reads and sets.
 */
package network.xyo.coin.permissions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import network.xyo.coin.CoinEvent
import network.xyo.coin.LocalConfig
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import network.xyo.coin.gallevo.GallevoManager

class PermissionsBoss {

    /**
     * The codes must stay distinct, since onRequestPermissionsResult picks its branch by comparing
     * against each of them in turn.
     */
    val REQUEST_CODE_LOCATION_PERMISSION = 1
    val REQUEST_CODE_BACKGROUND_LOCATION = 2
    val REQUEST_CODE_ACTIVITY_RECOGNITION = 3
    val REQUEST_CODE_STORAGE_FOR_IMAGE_PICKER = 4
    val REQUEST_CODE_GALLEVO = 5
    val REQUEST_CODE_BLUETOOTH = 6

    fun hasBluetoothPermissionEnabled (context: Context): Boolean {
        // Below API 31 the scan and connect permissions are not runtime permissions, so they count
        // as held without a check.
        return if (Build.VERSION.SDK_INT < 31) {
            true
        } else {
            ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
        }
    }

    fun hasFineLocationPermissionEnabled (context: Context): Boolean {
        return (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
    }

    fun hasBackgroundLocationPermissionEnabled (context: Context): Boolean {
        // Before API 29 there is no separate background permission, so fine location decides the
        // result.
        if (Build.VERSION.SDK_INT < 29) {
            return hasFineLocationPermissionEnabled(context)
        }
        return (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED)
    }

    fun hasActivityRecoginitionPermissionEnabled (context: Context): Boolean {
        // Activity recognition became a runtime permission only at API 29, so older versions
        // always report it held.
        if (Build.VERSION.SDK_INT < 29) {
            return true
        }
        return  (ContextCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED)
    }

    fun hasGallevoPermissions (activity: Activity): Boolean {
        // All three checks run and are logged before any early return, and the result is true only
        // when every one holds.
        val location = hasFineLocationPermissionEnabled(activity)
        val background = hasBackgroundLocationPermissionEnabled(activity)
        val activityPermission = hasActivityRecoginitionPermissionEnabled(activity)
        info("hasGallevoPermissions location: $location background: $background activity: $activityPermission")
        if (location == false) {
            return false
        }
        if (background == false) {
            return false
        }
        if (activityPermission == false) {
            return false
        }
        return true
    }

    fun requestLocationPermission (activity: Activity) {
        val shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)
        info("requestLocationPermission shouldShowRationale $shouldShowRationale")
        // The rationale flag is true after an earlier denial, so a manual dialog is shown instead
        // of a second system prompt.
        if (shouldShowRationale) {
            info("requestLocationPermission open app settings")
            showManualPermissionRequestDialog(activity, "Location")
        } else {
            info("requestLocationPermission permissionNotDenied")
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                REQUEST_CODE_LOCATION_PERMISSION
            )
        }
    }

    fun requestBluetoothPermissions (activity: Activity) {
        info("calling requestBluetoothPermissions")
        // There is no rationale check here, and the answer is judged in onRequestPermissionsResult
        // by re-reading the live permission state.
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            ),
            REQUEST_CODE_BLUETOOTH
        )
    }

    /**
     * Below API 30 all three permissions go in one request. From API 30 background location is
     * left out and asked for in a second request once fine location is granted. Both results are
     * handled under REQUEST_CODE_GALLEVO in onRequestPermissionsResult.
     */
    fun requestGallevoPermissions (activity: Activity) {
        info("calling requestGallevoPermissions")
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.ACTIVITY_RECOGNITION
            ).filter { Build.VERSION.SDK_INT < 30 || it != Manifest.permission.ACCESS_BACKGROUND_LOCATION }.toTypedArray(),
            REQUEST_CODE_GALLEVO
        )
    }
    fun requestExternalStoragePermission (activity: Activity) {
        // On grant, onRequestPermissionsResult sends PickProfileImage, while a denial or an empty
        // result shows the Storage dialog.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.READ_EXTERNAL_STORAGE")) {
            showManualPermissionRequestDialog(activity, "Storage")
        } else {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ),
                REQUEST_CODE_STORAGE_FOR_IMAGE_PICKER
            )
        }
    }

    fun requestActivityRecognitionPermission (activity: Activity) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACTIVITY_RECOGNITION)) {
            showManualPermissionRequestDialog(activity, "Physical Activity")
        } else {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(
                    Manifest.permission.ACTIVITY_RECOGNITION
                ),
                REQUEST_CODE_ACTIVITY_RECOGNITION
            )
        }
    }

    fun requestBackgroundLocationPermission (activity: Activity) {
        // With no background permission to request below API 29, the app details settings screen
        // for this package is opened instead.
        if (Build.VERSION.SDK_INT < 29) {
            val intent = android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = android.net.Uri.fromParts("package", activity.packageName, null)
            intent.data = uri
            activity.startActivity(intent)
        } else {
            var permissionNotDenied = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            info("permissionNotDenied $permissionNotDenied")
            // The first request is always sent, since the rationale flag is false before any request
            if (LocalConfig.haveRequestedBackgroundLocationPermission == false) {
                info("setting MainApplication.haveRequestedBackgroundLocationPermission = true first permission run")
                LocalConfig.haveRequestedBackgroundLocationPermission = true
                permissionNotDenied = true
            }
            // When the flag was already set and the rationale is still false, the system would not
            // show a prompt, so the user is sent to the settings screen.
            if (permissionNotDenied) {
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                    REQUEST_CODE_BACKGROUND_LOCATION
                )
            } else {
                val intent = android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = android.net.Uri.fromParts("package", activity.packageName, null)
                intent.data = uri
                activity.startActivity(intent)
            }
        }
    }

    fun showPermissionRequestDialog (activity: Activity) {
        // The dialog is built on the UI thread and skipped if the activity is finishing, so it is
        // never attached to a window that is going away.
        activity.runOnUiThread {
            if (activity.isFinishing == false) {
                val dialog = LocationPermissionRequestDialog(activity)
                dialog.show()
            }
        }
    }

    /**
     * The permission string is only a label passed to the dialog, and the Gallevo branch may pass
     * a comma-joined list such as "Always Location,Physical Activity".
     */
    fun showManualPermissionRequestDialog (activity: Activity, permission: String) {
        activity.runOnUiThread {
            if (activity.isFinishing == false) {
                val dialog = ManualPermissionRequestDialog(activity, permission)
                dialog.show()
            }
        }
    }

    /**
     * This builds the same settings intent that requestBackgroundLocationPermission builds inline.
     */
    fun openAppSettings (activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", activity.getPackageName(), null)
        intent.data = uri
        activity.startActivity(intent)
    }

    /**
     * Request codes that match none of the fields are ignored without any log beyond the first
     * line.
     */
    fun onRequestPermissionsResult (activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        var permissionsResultsSize = grantResults.size
        info("onRequestPermissionsResult MainMapActivity requestCode $requestCode grantResults.size $permissionsResultsSize")
        if (requestCode == REQUEST_CODE_LOCATION_PERMISSION) {
            // An empty result array, as from a cancelled prompt, shows no dialog here, unlike the
            // storage and activity branches, which treat it as a denial.
            if (permissionsResultsSize > 0
                && grantResults[0] == PackageManager.PERMISSION_DENIED
            ) {
                showManualPermissionRequestDialog(activity, "Location")
            }
        } else if (requestCode == REQUEST_CODE_STORAGE_FOR_IMAGE_PICKER) {
            if (permissionsResultsSize > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                sendEvent(CoinEvent.PickProfileImage())
            } else {
                showManualPermissionRequestDialog(activity, "Storage")
            }
        } else if (requestCode == REQUEST_CODE_BLUETOOTH) {
            info("onRequestPermissionsResult bluetooth")
            if (hasBluetoothPermissionEnabled(activity))  {
                info("bluetooth permissions ok")
            } else {
                showManualPermissionRequestDialog(activity, "Bluetooth")
            }
        } else if (requestCode == REQUEST_CODE_GALLEVO) {
            info("onRequestPermissionsResult gallevo")
            // The live state is read instead of grantResults, because under this code a request
            // may have covered only part of the three permissions.
            val location = hasFineLocationPermissionEnabled(activity)
            val background = hasBackgroundLocationPermissionEnabled(activity)
            val activityRecognition = hasActivityRecoginitionPermissionEnabled(activity)
            if (location && background && activityRecognition) {
                info("permissions ok for gallevo")
                GallevoManager.initializeSdk(activity)
            } else if (Build.VERSION.SDK_INT >= 30 && location && background == false
                && permissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION) == false) {
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                    REQUEST_CODE_GALLEVO
                )
            } else {
                // The label lists each missing group, and a missing fine location is reported as
                // "Always Location" too, since background cannot be held without it.
                val msg = ArrayList<String>()
                if (background == false || location == false) {
                    msg.add("Always Location")
                }
                if (activityRecognition == false) {
                    msg.add("Physical Activity")
                }
                val message = msg.joinToString(",")
                showManualPermissionRequestDialog(activity, message)
            }
        } else if (requestCode == REQUEST_CODE_ACTIVITY_RECOGNITION) {
            // On grant, ShowPhysicalExerciseSelection is sent, and any other outcome shows the
            // Physical Activity dialog.
            if (permissionsResultsSize > 0 && grantResults.get(0) == PackageManager.PERMISSION_GRANTED) {
                info("accepted activity recognition permissions")
                sendEvent(CoinEvent.ShowPhysicalExerciseSelection())
            } else {
                showManualPermissionRequestDialog(activity, "Physical Activity")
            }
        }
    }
}
