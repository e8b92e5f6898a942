/*
 * Robolectric tests of live data flowing from the rig's adapter through the gateway service to the
 * screens. They cover the home screen's speed, rpm, gauges and runtime, and a failed connect that
 * ends in a toast and an unbind. They also cover the vehicle-info screen, its trouble-code list,
 * web search, code clearing and cleanup on destroy. setUp gives each test a fresh rig with fixed
 * readings and two stored codes, and a resumed MainActivity.
 */
package com.zenvatro.teyes.activity;

import static com.zenvatro.teyes.activity.ObdRig.resId;
import static com.zenvatro.teyes.activity.ObdRig.text;
import static com.zenvatro.teyes.activity.ObdRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvatro.teyes.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class LiveDataTest {
    private ObdRig rig;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        rig = new ObdRig("00:11:22:33:44:55");
        // Each reading is keyed by its PID. For example, 1F set to 754 seconds shows as 00:12:34,
        // since 754 = 12 × 60 + 34.
        rig.elm.set("0D", 87);
        rig.elm.set("0C", 2650);
        rig.elm.set("05", 92);
        rig.elm.set("04", 40);
        rig.elm.set("0F", 30);
        rig.elm.set("1F", 754);
        rig.elm.set("11", 20);
        rig.elm.setCodes("P0133", "P0244");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeScreenShowsLiveData() throws Exception {
        // Binding connects the gateway service to the rig's socket and starts the polling of live
        // values.
        main.doBindService();
        // Waits until the speed digits show 8 and 7 and the reading of 92 selects the temper_90
        // image.
        waitFor(() -> resId(main.mHsvSpeedView.findViewById(R.id.iv_ten_bit)) == R.mipmap.number_8
                && resId(main.mHsvSpeedView.findViewById(R.id.iv_bit)) == R.mipmap.number_7
                && resId(main.mIvTemper) == R.mipmap.temper_90);
        assertEquals("87km/h", text(main.mHdtSpeed));
        assertEquals("2650rpm", text(main.mHdtFuelConsumption));
        assertEquals(R.mipmap.rpm_2600, resId(main.mIvRpm));
        assertEquals(R.mipmap.engine_load_40, resId(main.mIvEngineLoad));
        assertEquals("12.6V", text(main.mHdtMoudleVoltage));
        assertEquals("00:12:34", text(main.mHdtEngineRuntime));
    }

    @Test
    public void failedConnectShowsToastAndUnbinds() throws Exception {
        // With the socket closed, the service's connect fails and no reading arrives.
        rig.socket.close();
        main.doBindService();
        waitFor(() -> "读取数据错误".equals(ShadowToast.getTextOfLatestToast()));
        // The failure also unbinds, leaving no bound connection behind.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void vehicleInfoAndTroubleCodes() throws Exception {
        main.doBindService();
        // Waiting for the speed makes sure the service is running before the vehicle screen opens.
        waitFor(() -> "87km/h".equals(text(main.mHdtSpeed)));
        main.mVehicleTest.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // Robolectric records started activities without launching them, so the recorded intent is
        // built here by hand.
        ActivityController<VehicleInfoActivity> vehicleController =
                Robolectric.buildActivity(VehicleInfoActivity.class, started).setup();
        VehicleInfoActivity vehicle = vehicleController.get();
        // Both values arrive from polled commands; the count of two matches the codes set in
        // setUp.
        waitFor(() -> "2Codes".equals(value(vehicle.mVtiFaultCode)) && "30.0℃".equals(value(vehicle.mVtiDrivingMileage)));
        assertEquals("2", vehicle.mBtnGoDtcDetail.getText().toString());
        assertEquals("92.0℃", value(vehicle.mVtiTemperature));
        assertEquals("40.0%", value(vehicle.mVtiEngineLoad));
        assertEquals("12.6V", value(vehicle.mVtiVoltage));
        assertEquals("00:12:34", value(vehicle.mVtiRuntime));
        assertEquals("20.0%", value(vehicle.mVtiOilConsumption));
        assertEquals("87km/h", text(vehicle.mHdtSpeed));
        assertEquals(5, value(vehicle.mVtiTime).length());

        vehicle.mVtiFaultCode.performClick();
        // Pausing the vehicle screen mirrors the trouble screen covering it.
        vehicleController.pause();
        ActivityController<TroubleCodeActivity> troubleController = Robolectric.buildActivity(
                TroubleCodeActivity.class, shadowOf(vehicle).getNextStartedActivity()).setup();
        TroubleCodeActivity trouble = troubleController.get();
        ListView list = trouble.mListView;
        assertEquals("P0133 : O2 Sensor Circuit Slow Response (Bank 1 Sensor 1)", row(list, 0));
        // A code with no known description shows the not-defined text in place of one.
        assertEquals("P0244 : " + trouble.getString(R.string.fault_cdoe_is_not_defined), row(list, 1));

        // Clicking a row starts a web search for that row's code alone.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent search = shadowOf(trouble).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals("P0133", search.getStringExtra(SearchManager.QUERY));

        // Clearing goes through the bound service, so the rig's stored codes empty along with the
        // list.
        trouble.clearDtc(null);
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertTrue(rig.elm.getCodes().isEmpty());

        trouble.onBack(null);
        assertTrue(trouble.isFinishing());
        // Resuming makes the vehicle screen read the codes again, which now number zero.
        vehicleController.resume();
        waitFor(() -> "0Codes".equals(value(vehicle.mVtiFaultCode)));
        shadowOf(vehicle).clearNextStartedActivities();
        vehicle.mBtnGoDtcDetail.performClick();
        // With no codes, the button shows a toast instead of opening the list screen.
        assertEquals("0 Codes", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(vehicle).getNextStartedActivity());
        vehicleController.destroy();
        // Destroy must leave no receiver registered for time ticks.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).isEmpty());
    }

    private static String value(View item) {
        return ((TextView) item.findViewById(R.id.tv_value)).getText().toString();
    }

    private static String row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, and that whole row is the
        // TextView read here.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }
}
