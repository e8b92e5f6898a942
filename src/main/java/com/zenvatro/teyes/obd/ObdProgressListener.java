package com.zenvatro.teyes.obd;

import java.util.List;

/**
 * Interface used to notify when a job's state has changed
 *
 */
public interface ObdProgressListener {
    /**
     * Receives the job whose state changed; read its current state.
     */
    void stateUpdate(final ObdCommandJob job);
    List<ObdCommandJob> commandList();
}
