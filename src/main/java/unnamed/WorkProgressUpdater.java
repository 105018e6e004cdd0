/*
 * Holds a WorkDatabase and a task executor passed to the constructor, for the Scheduler work. Logs
 * are tagged with a tag built by Logger2.formatTag.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

public class WorkProgressUpdater implements Scheduler {

    public static final String TAG = Logger2.formatTag("WorkProgressUpdater");

    public final WorkDatabase workDatabase;
    public final AppConfig4 taskExecutor;

    public WorkProgressUpdater(WorkDatabase workDatabase,
                               AppConfig4 taskExecutor) {
        this.workDatabase = workDatabase;
        this.taskExecutor = taskExecutor;
    }

}
