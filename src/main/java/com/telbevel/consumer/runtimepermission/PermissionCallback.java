package com.telbevel.consumer.runtimepermission;

/*
 * Interface to get the permission request result.
 * permissionAccess - Called when permission granted.
 * permissionDenied - Called when permission denied.
 * permissionRational - custom text for rational.
 * permissionOpenSetting - Called the permission is enable only in system setting.
 * */
public interface PermissionCallback {
    /**
     * isRequired echoes the value passed to startPermissionDialog, so the host can decide whether
     * a denial should block it.
     */
    void permissionAccess(PermissionFlag permissionFlag, Boolean isRequired);
    void permissionDenied(PermissionFlag permissionFlag, Boolean isRequired);
    void permissionRational(PermissionFlag permissionFlag);
    void permissionOpenSetting(PermissionFlag permissionFlag);
}
