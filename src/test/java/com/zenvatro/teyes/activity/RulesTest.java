/*
 * Robolectric tests check how MainActivity and HomeSpeedView turn decoded OBD-II replies into
 * images, and how the app's own commands parse adapter text. ObdRig helpers pair a command with
 * raw reply text (ran), read a view's image resource (resId), poll until a condition holds
 * (waitFor) and watch threads (threadsOf, assertEnd).
 */
package com.zenvatro.teyes.activity;

import static com.zenvatro.teyes.activity.ObdRig.assertEnd;
import static com.zenvatro.teyes.activity.ObdRig.ran;
import static com.zenvatro.teyes.activity.ObdRig.resId;
import static com.zenvatro.teyes.activity.ObdRig.threadsOf;
import static com.zenvatro.teyes.activity.ObdRig.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.github.pires.obd.commands.ObdCommand;
import com.github.pires.obd.commands.engine.LoadCommand;
import com.github.pires.obd.commands.engine.RPMCommand;
import com.github.pires.obd.commands.temperature.EngineCoolantTemperatureCommand;
import com.zenvatro.teyes.R;
import com.zenvatro.teyes.obd.ObdCommandJob;
import com.zenvatro.teyes.obd.command.DeviceVoltageCommand;
import com.zenvatro.teyes.obd.command.ModifiedTroubleCodesObdCommand;
import com.zenvatro.teyes.widght.HomeSpeedView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Feeds the job through stateUpdate and reports the image the gauge shows afterwards.
     */
    private static int shown(MainActivity main, ObdCommand command, View gauge) {
        main.stateUpdate(new ObdCommandJob(command));
        return resId(gauge);
    }

    @Test
    public void gaugesRoundToTheirImages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 0x2A30 = 10800, divided by 4 gives 2700 rpm, shown as rpm_2800; the next line's 0x8CA0
        // gives 9000 rpm, which still shows the rpm_8000 image.
        assertEquals(R.mipmap.rpm_2800, shown(main, ran(new RPMCommand(), "41 0C 2A 30"), main.mIvRpm));
        assertEquals(R.mipmap.rpm_8000, shown(main, ran(new RPMCommand(), "41 0C 8C A0"), main.mIvRpm));
        // Load is A*100/255: 0x6D is about 42.7% (engine_load_45), 0x6C about 42.4%
        // (engine_load_40).
        assertEquals(R.mipmap.engine_load_45, shown(main, ran(new LoadCommand(), "41 04 6D"), main.mIvEngineLoad));
        assertEquals(R.mipmap.engine_load_40, shown(main, ran(new LoadCommand(), "41 04 6C"), main.mIvEngineLoad));
        // Coolant is A-40: 0x85 gives 93 C (temper_95), 0x22 gives -6 C (temper__5) and 0x1C gives
        // -12 C (temper__10).
        assertEquals(R.mipmap.temper_95, shown(main, ran(new EngineCoolantTemperatureCommand(), "41 05 85"), main.mIvTemper));
        assertEquals(R.mipmap.temper__5, shown(main, ran(new EngineCoolantTemperatureCommand(), "41 05 22"), main.mIvTemper));
        assertEquals(R.mipmap.temper__10, shown(main, ran(new EngineCoolantTemperatureCommand(), "41 05 1C"), main.mIvTemper));
    }

    @Test
    public void speedViewShowsOneTwoAndThreeDigits() throws Exception {
        HomeSpeedView speed = Robolectric.buildActivity(MainActivity.class).setup().get().mHsvSpeedView;
        View hundred = speed.findViewById(R.id.iv_hundred_bit);
        View ten = speed.findViewById(R.id.iv_ten_bit);
        View bit = speed.findViewById(R.id.iv_bit);
        // The view updates off the calling thread, so checks poll with waitFor; leading zero
        // digits stay GONE.
        speed.setValue(7);
        waitFor(() -> resId(bit) == R.mipmap.number_7);
        assertEquals(View.GONE, ten.getVisibility());
        speed.setValue(42);
        waitFor(() -> ten.getVisibility() == View.VISIBLE && resId(ten) == R.mipmap.number_4 && resId(bit) == R.mipmap.number_2);
        assertEquals(View.GONE, hundred.getVisibility());
        speed.setValue(120);
        waitFor(() -> hundred.getVisibility() == View.VISIBLE && resId(ten) == R.mipmap.number_2
                && resId(bit) == R.mipmap.number_0);
        assertEquals(R.mipmap.number_1, resId(hundred));
    }

    @Test
    public void speedViewThreadsEndOnDetachAndStartAgainOnAttach() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeSpeedView speed = new HomeSpeedView(activity);
        // Threads already running are subtracted so that only those started by attaching this view
        // must end once the content is replaced.
        Set<Thread> before = threadsOf(HomeSpeedView.class);
        activity.setContentView(speed);
        Set<Thread> threads = threadsOf(HomeSpeedView.class);
        threads.removeAll(before);
        activity.setContentView(new View(activity));
        assertEnd(threads);
        // Attaching again must start fresh threads, shown by a new value reaching the units digit.
        activity.setContentView(speed);
        speed.setValue(7);
        waitFor(() -> resId(speed.findViewById(R.id.iv_bit)) == R.mipmap.number_7);
    }

    @Test
    public void troubleCodesParseFramesIsoTpLinesShortRepliesAndStopAtP0000() throws Exception {
        // Count 02 and pairs 0133, 0244 give P0133 and P0244; the trailing 00 padding adds
        // nothing.
        assertEquals(Arrays.asList("P0133", "P0244"),
                ran(new ModifiedTroubleCodesObdCommand(), "43 02 01 33 02 44 00").getCodeArray());
        // An 008-byte ISO-TP reply across two numbered lines: 4123 has top bits 01, so C0123, and
        // C100 has top bits 11, so U0100.
        assertEquals(Arrays.asList("P0133", "C0123", "U0100"), ran(new ModifiedTroubleCodesObdCommand(),
                "008\r0: 43 03 01 33 41 23\r1: C1 00 00 00 00 00 00").getCodeArray());
        // The count says two, but the second pair is 0000, so parsing stops after P0420.
        assertEquals(Arrays.asList("P0420"),
                ran(new ModifiedTroubleCodesObdCommand(), "43 02 04 20 00 00 00").getCodeArray());
        assertEquals(Arrays.asList("P0133", "C0123", "U0100"), ran(new ModifiedTroubleCodesObdCommand(),
                "008\r\n0: 43 03 01 33 41 23\r\n1: C1 00 00 00 00 00 00").getCodeArray());
        // A zero count and an empty reply both give an empty list rather than failing.
        assertEquals(Arrays.asList(), ran(new ModifiedTroubleCodesObdCommand(), "43 00").getCodeArray());
        assertEquals(Arrays.asList(), ran(new ModifiedTroubleCodesObdCommand(), "").getCodeArray());
    }

    @Test
    public void deviceVoltageKeepsTheAdapterText() throws Exception {
        assertEquals("11.9V", ran(new DeviceVoltageCommand(), "11.9V").getFormattedResult());
    }
}
