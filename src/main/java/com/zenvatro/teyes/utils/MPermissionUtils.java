/*
 * Runtime permission helper. requestPermissionsResult asks only for the permissions not yet held,
 * and keeps one pending request code and listener in static fields. The activity's
 * onRequestPermissionsResult passes the system's answer back here, and the listener is then called
 * once. showTipsDialog offers a jump to this app's system settings page.
 */
package com.zenvatro.teyes.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.zenvatro.teyes.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请
 */
public class MPermissionUtils {
    /**
     * Only one request can be pending; a new one replaces the stored code and listener.
     */
    private static int mRequestCode = -1;
    private static OnPermissionListener mOnPermissionListener;

    /**
     * Calls onPermissionGranted at once when all are granted, else asks the system for the rest;
     * the answer comes back through {@link #onRequestPermissionsResult}.
     */
    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                OnPermissionListener listener) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // Nothing is left to ask, so the listener is called at once and no state is stored.
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        mRequestCode = requestCode;
        mOnPermissionListener = listener;
        // Only the missing permissions are requested; for example, asking for two with one already
        // held sends a one-element array.
        activity.requestPermissions(denied.toArray(new String[0]), requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != mRequestCode || mOnPermissionListener == null) {
            return;
        }
        OnPermissionListener listener = mOnPermissionListener;
        // Cleared before the callback, so a repeated result with the same code is ignored.
        mOnPermissionListener = null;
        for (int result : grantResults) {
            // A single refusal among the results makes the whole request count as denied.
            if (result != PackageManager.PERMISSION_GRANTED) {
                listener.onPermissionDenied();
                return;
            }
        }
        listener.onPermissionGranted();
    }

    /**
     * 提示用户去设置界面开启权限
     */
    public static void showTipsDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.permission_tips)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.go_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package URI opens this app's own details page rather than the
                        // general settings list.
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        context.startActivity(intent);
                    }
                }).show();
    }

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
