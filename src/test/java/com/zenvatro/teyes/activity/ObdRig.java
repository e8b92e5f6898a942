package com.zenvatro.teyes.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.github.pires.obd.commands.ObdCommand;
import com.zenvatro.teyes.R;
import com.zenvatro.teyes.obd.ObdGatewayService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import stub.Elm327;

/**
 * The host's part: the ELM327 stand-in paired as the bonded adapter, and the gateway service's
 * binder handed to bindService.
 */
public class ObdRig {
    public final Elm327 elm = new Elm327();
    public final BluetoothSocket socket;

    public ObdRig(String mac) throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        elm.serve(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
        Application app = RuntimeEnvironment.getApplication();
        ObdGatewayService service = Robolectric.setupService(ObdGatewayService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ObdGatewayService.class), service.onBind(null));
    }

    /** Runs the main looper, and real time for the worker threads, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }

    /** The live threads whose classes are declared inside the given class. */
    static Set<Thread> threadsOf(Class<?> owner) {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getEnclosingClass() == owner) {
                threads.add(thread);
            }
        }
        return threads;
    }

    /** Fails unless each thread ends within two seconds. */
    static void assertEnd(Set<Thread> threads) throws InterruptedException {
        assertFalse(threads.isEmpty());
        for (Thread thread : threads) {
            thread.join(2000);
            assertFalse(thread.isAlive());
        }
    }

    /** The command, after it has read the given adapter reply. */
    static <T extends ObdCommand> T ran(T command, String reply) throws Exception {
        command.run(new ByteArrayInputStream((reply + "\r\r>").getBytes()), new ByteArrayOutputStream());
        return command;
    }

    /** The resource a view's background was made from, 0 for none. */
    static int resId(View view) {
        return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** The text a HomeDataItem shows. */
    static String text(View item) {
        return ((TextView) item.findViewById(R.id.text_view)).getText().toString();
    }
}
