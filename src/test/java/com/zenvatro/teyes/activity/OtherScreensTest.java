/*
 * Robolectric tests for the remaining pieces. They cover the test screen's alternating value and
 * its threads ending on destroy, the trouble-code screen without a service, and the update-period
 * setting and its fallbacks. They also cover the OBD job list adapter and the generated
 * main-layout binding. Each test builds its own activity, and the enter helper drives an
 * EditTextPreference through its dialog as a user would.
 */
package com.zenvatro.teyes.activity;

import static com.zenvatro.teyes.activity.ObdRig.assertEnd;
import static com.zenvatro.teyes.activity.ObdRig.ran;
import static com.zenvatro.teyes.activity.ObdRig.text;
import static com.zenvatro.teyes.activity.ObdRig.threadsOf;
import static com.zenvatro.teyes.activity.ObdRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.pires.obd.commands.SpeedCommand;
import com.github.pires.obd.commands.engine.RPMCommand;
import com.zenvatro.teyes.BR;
import com.zenvatro.teyes.ConfigActivity;
import com.zenvatro.teyes.R;
import com.zenvatro.teyes.adapter.OBDAdapter;
import com.zenvatro.teyes.databinding.ActivityMainBinding;
import com.zenvatro.teyes.obd.ObdCommandJob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Test
    public void testScreenAlternatesValuesUntilDestroyed() throws Exception {
        // Threads already alive are noted first, so only the threads this activity starts are
        // checked at the end.
        Set<Thread> before = threadsOf(TestActivity.class);
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        View item = controller.get().findViewById(R.id.hdt_fuel_consumption);
        // The item must reach 10000 and then 0, which shows the value alternates rather than
        // staying put.
        waitFor(() -> "10000".equals(text(item)));
        waitFor(() -> "0".equals(text(item)));
        Set<Thread> threads = threadsOf(TestActivity.class);
        threads.removeAll(before);
        controller.destroy();
        // Fails if the screen started no thread, or if any of its threads is still alive two
        // seconds after destroy.
        assertEnd(threads);
    }

    @Test
    public void troubleScreenClearWithoutServiceKeepsTheList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TroubleCodeActivity.class)
                .putExtra(VehicleInfoActivity.EXTRA_DTC_CODE, new ArrayList<>(Arrays.asList("P0133")));
        TroubleCodeActivity trouble = Robolectric.buildActivity(TroubleCodeActivity.class, intent).setup().get();
        trouble.clearDtc(null);
        // Without a service the clear leaves the list alone, so its one row remains.
        assertEquals(1, trouble.mListView.getAdapter().getCount());
    }

    private static void enter(EditTextPreference preference, String value) {
        // Called by reflection because onClick is protected; it opens the edit dialog.
        ReflectionHelpers.callInstanceMethod(preference, "onClick");
        preference.getEditText().setText(value);
        ((AlertDialog) preference.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsRefuseNonNumbersAndStoreNumbers() {
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(config);
        EditTextPreference period = (EditTextPreference) config.findPreference(ConfigActivity.OBD_UPDATE_PERIOD_KEY);
        enter(period, "2");
        // The 2 is stored as text and read back multiplied by 1000.
        assertEquals(2000, ConfigActivity.getObdUpdatePeriod(prefs));
        enter(period, "abc");
        // Non-numeric input is refused with a toast and is not stored, so the previous 2 and 2000
        // remain.
        assertEquals("Couldn't parse 'abc' as a number.", ShadowToast.getTextOfLatestToast());
        assertEquals("2", period.getText());
        assertEquals(2000, ConfigActivity.getObdUpdatePeriod(prefs));
    }

    @Test
    public void updatePeriodFallsBackForGarbageAndNonPositive() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                Robolectric.buildActivity(Activity.class).get());
        // Written straight to the preferences, skipping the dialog's check, so the reader's own
        // fallback is what gets tested.
        prefs.edit().putString(ConfigActivity.OBD_UPDATE_PERIOD_KEY, "fast").commit();
        assertEquals(4000, ConfigActivity.getObdUpdatePeriod(prefs));
        prefs.edit().putString(ConfigActivity.OBD_UPDATE_PERIOD_KEY, "0").commit();
        // A value that parses but is not positive gets the same 4000 fallback as one that does not
        // parse.
        assertEquals(4000, ConfigActivity.getObdUpdatePeriod(prefs));
    }

    @Test
    public void adapterShowsARowPerJob() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OBDAdapter adapter = new OBDAdapter(activity);
        // ran feeds each command a fixed reply; 41 0D 57 is a mode 01 reply for PID 0D, with 0x57
        // = 87 km/h.
        adapter.putObdCommandJob(new ObdCommandJob(ran(new SpeedCommand(), "41 0D 57")));
        // The reply 41 0C 29 68 gives (0x29 × 256 + 0x68) / 4 = (10496 + 104) / 4 = 2650 rpm.
        adapter.putObdCommandJob(new ObdCommandJob(ran(new RPMCommand(), "41 0C 29 68")));
        assertEquals(2, adapter.getCount());
        // Position 1 is the second job added, since rows keep insertion order.
        View row = adapter.getView(1, null, null);
        assertEquals("Engine RPM", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2650RPM", ((TextView) row.findViewById(R.id.tv_value)).getText().toString());
    }

    @Test
    public void mainBindingGivesTheLayoutViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityMainBinding binding = ActivityMainBinding.inflate(activity.getLayoutInflater());
        View root = binding.getRoot();
        assertTrue(root instanceof ConstraintLayout);
        // assertSame shows that each binding field is the very view in the inflated tree, not a
        // copy.
        assertSame(root.findViewById(R.id.hsv_speed_view), binding.hsvSpeedView);
        assertSame(root.findViewById(R.id.iv_engine_load), binding.ivEngineLoad);
        assertSame(root.findViewById(R.id.iv_rpm), binding.ivRpm);
        assertSame(root.findViewById(R.id.iv_temper), binding.ivTemper);
        assertSame(root.findViewById(R.id.btn_vehicle_test), binding.btnVehicleTest);
        SpeedCommand speed = new SpeedCommand();
        // setVariable returns true only for a variable the layout declares.
        assertTrue(binding.setVariable(BR.speed, speed));
        assertSame(speed, binding.getSpeed());

        View inflated = activity.getLayoutInflater().inflate(R.layout.activity_main, null);
        // bind wraps a tree that was already inflated and uses it as the root instead of inflating
        // a new one.
        ActivityMainBinding bound = ActivityMainBinding.bind(inflated);
        assertSame(inflated, bound.getRoot());
        assertSame(inflated.findViewById(R.id.iv_rpm), bound.ivRpm);
    }
}
