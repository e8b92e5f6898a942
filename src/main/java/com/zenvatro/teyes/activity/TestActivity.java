/*
 * Toggles one HomeDataItem between "10000" and "0" once a second. A background thread started in
 * onCreate posts each change to the UI thread and keeps running until onDestroy interrupts it.
 */
package com.zenvatro.teyes.activity;

import android.os.Bundle;

import com.zenvatro.teyes.R;
import com.zenvatro.teyes.base.BaseActivity;
import com.zenvatro.teyes.widght.HomeDataItem;

public class TestActivity extends BaseActivity {

    private boolean isWidth = true;
    private HomeDataItem mHdtRpm;
    private Thread mThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHdtRpm = findViewById(R.id.hdt_fuel_consumption);

        // The loop never ends by itself; the only exit is the InterruptedException from sleep.
        mThread = new Thread() {
            @Override
            public void run() {
                super.run();

                while (true) {
                    // The view is only touched inside the posted Runnable, so all text changes
                    // happen on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isWidth)
                                mHdtRpm.setText("10000");
                            else
                                mHdtRpm.setText("0");
                        }
                    });


                    isWidth = !isWidth;
                    // onDestroy interrupts this thread, which then ends.
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }

                }

            }
        };
        mThread.start();
    }

    @Override
    protected void onDestroy() {
        // If the interrupt lands while the thread is not sleeping, the flag stays set and the next
        // sleep throws at once, so the thread still ends.
        mThread.interrupt();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }
}
