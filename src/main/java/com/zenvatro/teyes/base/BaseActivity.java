/*
 * Gives each screen its layout and bound views in onCreate, and forwards every permission result
 * to MPermissionUtils so a request made through it reaches its listener.
 */
package com.zenvatro.teyes.base;

import android.app.Activity;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.zenvatro.teyes.utils.MPermissionUtils;

/**
 * Sets the layout of {@link #getLayoutId()} and binds its views before the subclass goes on.
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must follow setContentView, because the views it looks up exist only once the
        // layout is set.
        ButterKnife.bind(this);
    }

    protected abstract int getLayoutId();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
