/*
 * Checks that PermissionUtil.hasPermissions answers true only when every permission passed to it
 * is granted, granting them one at a time through Robolectric's shadow of the application.
 */
package com.telbevel.consumer.runtimepermission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {

    @Test
    public void grantedOnlyWhenEveryPermissionIsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        assertTrue(PermissionUtil.hasPermissions(app, Manifest.permission.CAMERA));
        // With CAMERA granted but READ_CONTACTS not yet, the pair must be refused even though one
        // of the two is granted.
        assertFalse(PermissionUtil.hasPermissions(app, Manifest.permission.CAMERA,
                Manifest.permission.READ_CONTACTS));

        // Granting the second permission turns the same pair into true, so the answer follows the
        // grants as they change.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        assertTrue(PermissionUtil.hasPermissions(app, Manifest.permission.CAMERA,
                Manifest.permission.READ_CONTACTS));
    }
}
