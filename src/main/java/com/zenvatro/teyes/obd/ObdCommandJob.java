package com.zenvatro.teyes.obd;

import com.github.pires.obd.commands.ObdCommand;

/**
 * One command for the adapter, with its state as the service runs it.
 */
public class ObdCommandJob {
    private final ObdCommand mCommand;
    private ObdCommandJobState mState = ObdCommandJobState.NEW;

    public ObdCommandJob(ObdCommand command) {
        mCommand = command;
    }

    public ObdCommand getCommand() {
        return mCommand;
    }

    public ObdCommandJobState getState() {
        return mState;
    }

    public void setState(ObdCommandJobState state) {
        mState = state;
    }

    public enum ObdCommandJobState {
        NEW, QUEUED, RUNNING, FINISHED, EXECUTION_ERROR
    }
}
