/*
 * Bound service that runs adapter commands one at a time on a single worker thread. queueJob marks
 * a job QUEUED and adds it to an unbounded FIFO queue. executeQueue takes each job, runs it
 * through the subclass's executeJob, and posts each finished job to the listener's stateUpdate on
 * the main thread. startWorker also starts a main-thread poll that queues the listener's
 * commandList again after every update period. The subclass sets isRunning before starting the
 * worker; stopService clears it, drops pending jobs and interrupts the worker.
 */
package com.zenvatro.teyes.obd;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.zenvatro.teyes.ConfigActivity;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs the queued jobs one by one on its own thread and hands each finished job to the listener
 * on the UI thread; while running, queues the listener's commandList() every update period.
 */
public abstract class AbstractGatewayService extends Service {
    private static final String TAG = AbstractGatewayService.class.getSimpleName();
    private final IBinder binder = new AbstractGatewayServiceBinder();
    private final BlockingQueue<ObdCommandJob> jobsQueue = new LinkedBlockingQueue<>();
    /**
     * Posting through this main-looper handler puts the poll and every listener callback on the
     * main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    protected Context ctx;
    /**
     * Volatile so the worker thread sees the flag cleared by stopService, which runs on another
     * thread.
     */
    protected volatile boolean isRunning = false;
    private ObdProgressListener listener;
    private Thread worker;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                for (ObdCommandJob job : listener.commandList()) {
                    queueJob(job);
                }
            }
            // The poll reschedules itself until stopService removes it. The delay is read on every
            // round, so a changed update period applies from the next round; for example, a stored
            // 2 gives 2000 ms.
            handler.postDelayed(this, ConfigActivity.getObdUpdatePeriod(
                    PreferenceManager.getDefaultSharedPreferences(AbstractGatewayService.this)));
        }
    };

    public class AbstractGatewayServiceBinder extends Binder {
        /**
         * Lets a client bound in the same process reach the service object directly.
         */
        public AbstractGatewayService getService() {
            return AbstractGatewayService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setContext(Context c) {
        ctx = c;
    }

    public void setListener(ObdProgressListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void queueJob(ObdCommandJob job) {
        // A job's state goes to QUEUED here, then to RUNNING, then to FINISHED or EXECUTION_ERROR
        // in executeQueue.
        job.setState(ObdCommandJob.ObdCommandJobState.QUEUED);
        jobsQueue.offer(job);
    }

    /**
     * Connects to the adapter and starts running jobs.
     */
    public abstract void startService() throws IOException;

    /**
     * Runs one job against the adapter.
     */
    protected abstract void executeJob(ObdCommandJob job) throws Exception;

    protected void startWorker() {
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                executeQueue();
            }
        });
        worker.start();
        // Posted after the worker starts, so the first batch of listener commands waits behind any
        // jobs already queued, such as the subclass's setup commands.
        handler.post(poll);
    }

    private void executeQueue() {
        while (isRunning) {
            final ObdCommandJob job;
            try {
                // Blocks until a job arrives; the interrupt from stopService ends the wait and the
                // loop.
                job = jobsQueue.take();
            } catch (InterruptedException e) {
                return;
            }
            job.setState(ObdCommandJob.ObdCommandJobState.RUNNING);
            try {
                executeJob(job);
                job.setState(ObdCommandJob.ObdCommandJobState.FINISHED);
            } catch (Exception e) {
                job.setState(ObdCommandJob.ObdCommandJobState.EXECUTION_ERROR);
                Log.w(TAG, "Failed to run " + job.getCommand().getName() + ": " + e);
                // A failed job is logged and skipped, so the listener hears only about jobs that
                // finished.
                continue;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked at delivery time, so a listener cleared after the job ran gets no
                    // callback.
                    if (listener != null) {
                        listener.stateUpdate(job);
                    }
                }
            });
        }
    }

    public void stopService() {
        // Clearing the flag before the interrupt means the worker, once woken or done with its
        // current job, leaves the loop instead of taking another job.
        isRunning = false;
        handler.removeCallbacks(poll);
        jobsQueue.clear();
        if (worker != null) {
            worker.interrupt();
        }
        stopSelf();
    }
}
