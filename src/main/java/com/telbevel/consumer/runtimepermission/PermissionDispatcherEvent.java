/*
 * Carries a permission result over RxBus. The boolean constructor sets the status and leaves the
 * flag null, and the flag constructor leaves the status false.
 */
package com.telbevel.consumer.runtimepermission;

public class PermissionDispatcherEvent {

    private PermissionFlag permissionFlag;

    private boolean permissionStatus = false;

    public PermissionDispatcherEvent(boolean status) {
        permissionStatus = status;
    }

    public boolean getPermissionStatus() {
        return permissionStatus;
    }

    public PermissionDispatcherEvent(PermissionFlag permissionFlag) {
        this.permissionFlag = permissionFlag;

    }

    public PermissionFlag getPermissionFlag() {
        return permissionFlag;
    }
}
