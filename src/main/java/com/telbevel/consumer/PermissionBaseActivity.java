/*
 * Gives subclass activities a family of check methods that each test one or more runtime
 * permissions through PermissionUtils.hasSelfPermissions. When any permission is missing, the
 * method hands off to PermissionFragment.startPermissionDialog with a PermissionFlag naming the
 * group. Every check returns true only when all listed permissions are already granted, and
 * returns false after starting the dialog. Callers therefore carry on when the result is true and
 * otherwise wait for the fragment's outcome. The showRationale and message arguments are passed
 * through to the dialog unchanged.
 */
package com.telbevel.consumer;

import android.Manifest;

import androidx.appcompat.app.AppCompatActivity;

import com.telbevel.consumer.runtimepermission.PermissionFlag;
import com.telbevel.consumer.runtimepermission.PermissionFragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;

public class PermissionBaseActivity extends AppCompatActivity {

    public WeakReference<AppCompatActivity> contextWeakReference;

    /**
     * Both fine and coarse location must be granted, so a device that has granted only coarse
     * location still gets the LOCATION dialog and a false result.
     */
    public boolean checkLocationPermission(Boolean showRationale, String message) {

        if (PermissionUtils.hasSelfPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
            return true;
        else
            PermissionFragment.startPermissionDialog(this, PermissionFlag.LOCATION, showRationale, message);
        return false;
    }

    public boolean checkCameraPermission(Boolean showRationale, String message) {
        if (PermissionUtils.hasSelfPermissions(this, Manifest.permission.CAMERA))
            return true;
        else
            PermissionFragment.startPermissionDialog(this, PermissionFlag.CAMERA, showRationale, message);
        return false;

    }

    public boolean checkContactPermission(Boolean showRationale, String message) {
        if (PermissionUtils.hasSelfPermissions(this, Manifest.permission.READ_CONTACTS))
            return true;
        else
            PermissionFragment.startPermissionDialog(this, PermissionFlag.CONTACT, showRationale, message);
        return false;

    }

    public boolean checkCallPermission(Boolean showRationale, String message) {
        if (PermissionUtils.hasSelfPermissions(this, Manifest.permission.CALL_PHONE))
            return true;
        else
            PermissionFragment.startPermissionDialog(this, PermissionFlag.CALL, showRationale, message);
        return false;

    }

    public boolean checkStoragePermission(Boolean showRationale, String message) {

        // Read and write storage are checked together, so a device that has granted only read
        // access still gets the STORAGE dialog.
        if (PermissionUtils.hasSelfPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            return true;
        else
            PermissionFragment.startPermissionDialog(this, PermissionFlag.STORAGE, showRationale, message);
        return false;
    }

    public boolean checkStorageCameraPermission(Boolean showRationale, String message) {

        // Camera and both storage permissions must be granted at once, and when all three are,
        // this branch returns true. The message argument is not used in this branch, because the
        // inner checks pass string resources instead.
        if (PermissionUtils.hasSelfPermissions(this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (checkCameraPermission(showRationale, getResources().getString(R.string.qr_camera_permission)))
                return true;
            if (checkStoragePermission(showRationale, getResources().getString(R.string.gallery_permission)))
                return true;
            return true;
        } else {
            // One combined dialog under STORAGE_AND_CAMERA is requested, rather than separate
            // camera and storage dialogs.
            PermissionFragment.startPermissionDialog(this, PermissionFlag.STORAGE_AND_CAMERA, showRationale, message);

        }
        return false;
    }




    public boolean checkCalendarPermission(Boolean showRationale, String message) {

        if (PermissionUtils.hasSelfPermissions(this, Manifest.permission.WRITE_CALENDAR))
            return true;
        else
            PermissionFragment.startPermissionDialog(this, PermissionFlag.CALENDER, showRationale, message);
        return false;
    }


}
