/*
 * Robolectric tests of the screen that asks for the permissions passed to it in an extra. A
 * permission not yet held is requested with code 0; refusing it and choosing quit in the dialog
 * finishes the screen with result 1. A permission already granted finishes it during setup with
 * result 0. ask builds the screen with a one-element permission array under the extra key the
 * screen is given.
 */
package com.kp.vortex.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {

    private static ActivityController<PermissionsActivity> ask(String permission) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionsActivity.class);
        intent.putExtra("com.kaipai.vortex.permission.extra_permission", new String[] {permission});
        return Robolectric.buildActivity(PermissionsActivity.class, intent).setup();
    }

    @Test
    public void refusedPermissionOffersQuitWhichAnswersOne() {
        PermissionsActivity screen = ask(Manifest.permission.READ_PHONE_STATE).get();
        assertEquals(0, shadowOf(screen).getLastRequestedPermission().requestCode);
        // -1 is PackageManager.PERMISSION_DENIED; the refusal is delivered by hand because
        // Robolectric never answers the request itself.
        screen.onRequestPermissionsResult(0, new String[] {Manifest.permission.READ_PHONE_STATE}, new int[] {-1});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button is quit; the main looper is idled so any work queued by the click
        // runs before the checks.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(1, shadowOf(screen).getResultCode());
    }

    @Test
    public void grantedPermissionAnswersZero() {
        // Granting before the screen starts means it finishes during setup without showing a
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity screen = ask(Manifest.permission.ACCESS_FINE_LOCATION).get();
        assertTrue(screen.isFinishing());
        assertEquals(0, shadowOf(screen).getResultCode());
    }
}
