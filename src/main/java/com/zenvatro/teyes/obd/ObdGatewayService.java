/*
 * Connects to a bonded Bluetooth device over an RFCOMM socket, queues the adapter setup commands,
 * and then lets the inherited worker run every job against that socket's streams. stopService also
 * closes the socket.
 */
package com.zenvatro.teyes.obd;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.github.pires.obd.commands.protocol.EchoOffCommand;
import com.github.pires.obd.commands.protocol.LineFeedOffCommand;
import com.github.pires.obd.commands.protocol.ObdResetCommand;
import com.github.pires.obd.commands.protocol.SelectProtocolCommand;
import com.github.pires.obd.commands.protocol.TimeoutCommand;
import com.github.pires.obd.enums.ObdProtocols;

import java.io.IOException;
import java.util.UUID;

/**
 * Talks to the ELM327 adapter over a Bluetooth serial-port socket.
 */
public class ObdGatewayService extends AbstractGatewayService {
    private static final String TAG = ObdGatewayService.class.getSimpleName();
    private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private BluetoothSocket sock;

    /**
     * Connects to the first bonded device, the one MainActivity checked, and sets the adapter up.
     * On failure the service stays marked running, so the caller's unbind stops it.
     */
    @Override
    public void startService() throws IOException {
        // Set before startWorker, because executeQueue exits at once while the flag is false.
        isRunning = true;
        // Needs at least one bonded device; the first one the set's iterator yields is used.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getBondedDevices().iterator().next();
        sock = device.createRfcommSocketToServiceRecord(MY_UUID);
        sock.connect();
        // Queued before startWorker, so these five setup jobs run in this order ahead of any
        // polled command.
        queueJob(new ObdCommandJob(new ObdResetCommand()));
        queueJob(new ObdCommandJob(new EchoOffCommand()));
        queueJob(new ObdCommandJob(new LineFeedOffCommand()));
        queueJob(new ObdCommandJob(new TimeoutCommand(62)));
        queueJob(new ObdCommandJob(new SelectProtocolCommand(ObdProtocols.AUTO)));
        startWorker();
    }

    @Override
    protected void executeJob(ObdCommandJob job) throws Exception {
        // The library command writes its request to the socket's output stream and parses the
        // reply it reads from the input stream.
        job.getCommand().run(sock.getInputStream(), sock.getOutputStream());
    }

    @Override
    public void stopService() {
        // Super runs first, so the worker is told to stop before its socket is closed.
        super.stopService();
        if (sock != null) {
            try {
                sock.close();
            } catch (IOException e) {
                Log.e(TAG, "Failed to close the socket", e);
            }
        }
    }
}
