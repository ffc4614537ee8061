/*
 * Combines the runtime permission check with the app-ops check for the current process and
 * package. The result is PERMISSION_DENIED when the permission itself is refused. It is
 * OP_NOT_ALLOWED when the permission is granted but its app op is not in MODE_ALLOWED, and
 * PERMISSION_GRANTED otherwise.
 */
package com.gallevo.sdk.detection;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import androidx.annotation.NonNull;

public class PermissionChecker {
  public static final int OP_NOT_ALLOWED = -2;
  /**
   * These values match PackageManager.PERMISSION_DENIED and PERMISSION_GRANTED, so the result of
   * checkPermission can be compared with them directly.
   */
  public static final int PERMISSION_DENIED = -1;
  public static final int PERMISSION_GRANTED = 0;

  public static int checkPermissionStatus(@NonNull Context context, @NonNull String permission) {
    int pid = Process.myPid();
    int uid = Process.myUid();
    String packageName = context.getPackageName();
    int result = context.checkPermission(permission, pid, uid);

    if (result == PERMISSION_DENIED) {
      return PERMISSION_DENIED;
    }

    String op = null;
    // permissionToOp exists from API 23; below that, op stays null and the method returns
    // PERMISSION_GRANTED here.
    if (Build.VERSION.SDK_INT >= 23) {
      op = AppOpsManager.permissionToOp(permission);
    }

    if (op == null) {
      // This permission has no associated app ops.
      return PERMISSION_GRANTED;
    }

    // Without a package name, falls back to the first package sharing this uid; finding no package
    // at all counts as denied.
    if (packageName == null) {
      String[] packageNames = context.getPackageManager().getPackagesForUid(uid);
      if (packageNames == null || packageNames.length <= 0) {
        return PERMISSION_DENIED;
      }
      packageName = packageNames[0];
    }

    int mode;
    if (Build.VERSION.SDK_INT >= 23) {
      // noteProxyOpNoThrow records the op and returns a mode instead of throwing; MODE_IGNORED,
      // MODE_ERRORED and MODE_DEFAULT all end in OP_NOT_ALLOWED.
      mode = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, packageName);
    } else {
      // No app ops system prior to 23, treat the op as not allowed.
      mode = AppOpsManager.MODE_IGNORED;
    }

    if (mode == AppOpsManager.MODE_ALLOWED) {
      return PERMISSION_GRANTED;
    }

    return OP_NOT_ALLOWED;
  }
}
