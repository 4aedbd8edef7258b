/*
 * Names each permission or permission group the permission dialog can ask for. It travels in a
 * Bundle as a Serializable, and the dialog compares the numeric code to choose its request.
 */
package com.telbevel.consumer.runtimepermission;

import java.io.Serializable;

/*
 * A flag enum for dispatcher of permission sequence.
 * */
public enum PermissionFlag implements Serializable {
    LOCATION(0),
    STORAGE(1),
    CAMERA(2),
    CALL(3),
    CALENDER(4),
    SMS(5),
    PHONE_STATE(6),
    STORAGE_AND_LOCATION(7),
    STORAGE_AND_CAMERA(8),
    LOCATION_AND_SMS(9),
    CONTACT(10);

    /**
     * Each constant's code is unique and matches its position, 0 through 10.
     */
    private int permission;

    PermissionFlag(int permission) {
        this.permission = permission;
    }

    public int getPermission() {
        return permission;
    }
}
