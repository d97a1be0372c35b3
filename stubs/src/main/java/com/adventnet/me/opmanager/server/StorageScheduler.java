// Stand-in for the host's StorageScheduler: scheduleNow runs the task at once, in the caller's thread,
// so a one-job run has its results when the call returns. A failing task is logged.
package com.adventnet.me.opmanager.server;

import com.adventnet.me.opmanager.utils.OpManagerLogger;

public class StorageScheduler {

    private static final StorageScheduler INSTANCE = new StorageScheduler();

    public static StorageScheduler getInstance() {
        return INSTANCE;
    }

    public void scheduleNow(Runnable task) {
        try {
            task.run();
        } catch (RuntimeException e) {
            OpManagerLogger.printErr(1, "[StorageScheduler] task failed: " + e, e);
        }
    }
}
