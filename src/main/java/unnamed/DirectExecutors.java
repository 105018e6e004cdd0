package unnamed;

import com.bumptech.glide.util.Executors;

import java.util.concurrent.Executor;

/** Runs a task on the calling thread. */
public class DirectExecutors {
    /**
     * Glide's direct executor runs each task at once on the calling thread.
     */
    public static final Executor DIRECT = Executors.directExecutor();
}
