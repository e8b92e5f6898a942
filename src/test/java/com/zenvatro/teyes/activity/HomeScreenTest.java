/*
 * Robolectric tests of the home screen's start-up. The first test launches it from the launcher
 * intent with one bonded device and expects the refusal toast and no bound service. It then denies
 * the phone-state permission and follows the tips dialog to the app's settings page. The second
 * test checks the device form the activity uploads, first with an empty UUID and again after the
 * permission is granted.
 */
package com.zenvatro.teyes.activity;

import static android.Manifest.permission.READ_PHONE_STATE;
import static com.zenvatro.teyes.activity.ObdRig.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.zenvatro.teyes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stub.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherOpensHomeUnknownAdapterIsRefusedAndDenialShowsTips() throws Exception {
        // Creating the rig pairs the bonded device and registers the gateway service binder; the
        // object itself is not needed afterwards.
        new ObdRig("00:11:22:33:44:55");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The background animation is already running once setup has resumed the activity.
        assertTrue(((AnimationDrawable) main.mIvBackground.getBackground()).isRunning());

        // The bonded device is refused, so the toast appears and no service connection is bound.
        waitFor(() -> app.getString(R.string.no_bluetooth_binding).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());

        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{READ_PHONE_STATE}, request.requestedPermissions);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Drops earlier started activities, so the next one read is the settings intent opened
        // from the dialog.
        shadowOf(main).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.zenvatro.teyes", settings.getDataString());
    }

    @Test
    public void uploadPostsDeviceInfoWithUuidOnceGranted() throws Exception {
        UploadServer server = new UploadServer();
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            Map<String, String> form = server.received.poll(20, TimeUnit.SECONDS);
            assertNotNull("no form reached the server over HTTPS", form);
            // The list comparison also checks key order, so the received form must keep its fields
            // in the order they were sent.
            assertEquals(Arrays.asList("WifiMac", "manufacturer", "brand", "board", "device", "model", "product",
                    "product2", "serial", "UUID"), new ArrayList<>(form.keySet()));
            assertEquals(Build.FINGERPRINT, form.get("product2"));
            assertEquals(Build.ID, form.get("serial"));
            // While the phone-state permission is not held, the UUID field is sent empty.
            assertEquals("", form.get("UUID"));

            MainActivity main = controller.get();
            ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
            // Pause, grant, result and resume mirror the system dialog; a granted result shows no
            // tips dialog.
            controller.pause();
            shadowOf(app).grantPermissions(READ_PHONE_STATE);
            main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED});
            controller.resume();
            assertNull(ShadowDialog.getLatestDialog());
            form = server.received.poll(20, TimeUnit.SECONDS);
            // Granting triggers a second upload whose UUID is a full 36-character textual UUID: 32
            // hex digits and 4 hyphens.
            assertEquals(36, form.get("UUID").length());
        } finally {
            server.stop();
        }
    }
}
