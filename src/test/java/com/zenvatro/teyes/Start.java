/*
 * Runnable end-to-end session. main runs the single test through JUnit and exits with 0 or 1. The
 * test sets up the upload server and the Bluetooth rig, then launches the home screen from the
 * launcher intent and answers its permission request as granted. It then prints the visible text
 * and the latest toast, and saves a screenshot.
 */
package com.zenvatro.teyes;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvatro.teyes.activity.MainActivity;
import com.zenvatro.teyes.activity.ObdRig;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

import stub.UploadServer;

/**
 * The start: Robolectric is the host. It pairs the ELM327 stand-in, serves the upload stand-in,
 * launches the home screen as the launcher does, grants the permission it asks for, and shows
 * what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        UploadServer server = new UploadServer();
        ObdRig rig = new ObdRig("00:11:22:33:44:55");
        // The values for 0D and 0C are the speed and rpm the screen reads, which LiveDataTest
        // expects as 87km/h and 2650rpm.
        rig.elm.set("0D", 87);
        rig.elm.set("0C", 2650);

        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup drives create, start and resume, so the permission request read below is already
        // recorded.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity activity = controller.get();
        // Lets the main looper and the background threads run for three seconds before the
        // permission step.
        run(3);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        System.out.println("Asked for " + String.join(", ", request.requestedPermissions) + ": granted");
        // Pausing, granting and resuming mirrors the system dialog covering the activity. The
        // grant is recorded before the result arrives, so the activity's own checks already see
        // it.
        controller.pause();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        controller.resume();
        run(3);

        System.out.println("Home screen shows:");
        print(activity.getWindow().getDecorView());
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        View decor = activity.getWindow().getDecorView();
        // The NATIVE graphics mode on the class is what lets draw produce real pixels here.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // or the write fails.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/home.png");
        server.stop();
    }

    private static void run(int seconds) throws InterruptedException {
        // Each step advances the main looper's clock by 100 ms and also sleeps 100 ms of real
        // time, so worker threads make progress too; 3 seconds gives 30 steps.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private static void print(View view) {
        // isShown is false when this view or any ancestor is hidden, so hidden subtrees print
        // nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            // Buttons and edit fields are TextViews too, so their labels print as well.
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
