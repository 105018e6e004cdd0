package unnamed;

/** Hears that a background task is done. */
public interface TaskHandler {
    /**
     * Called once the task has finished; it carries no result.
     */
    void onTaskDone();
}
