/*
 * Reports whether every given permission is currently granted to the context, stopping at the
 * first one that is not.
 */
package com.telbevel.consumer.runtimepermission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class PermissionUtil {

    public static boolean hasPermissions(Context context, String... permissions) {

        // A null context or a null array skips the loop and returns true.
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

}
