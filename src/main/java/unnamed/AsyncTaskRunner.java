package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs backgroundTask off the main thread and hands its result to resultCallback on the main
 * thread, or the exception to errorCallback. After cancel() nothing is delivered.
 */
public class AsyncTaskRunner<T> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public BackgroundTask backgroundTask;
    public TaskCallback resultCallback;
    public TaskCallback errorCallback;
    private volatile boolean cancelled;

    /** The work done off the main thread. */
    public interface BackgroundTask {
        Object doInBackground();
    }

    /** Told on the main thread of the result (or the error). */
    public interface TaskCallback {
        void onComplete(Object result);
    }

    public void execute() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object result;
                TaskCallback callback;
                try {
                    result = backgroundTask.doInBackground();
                    callback = resultCallback;
                } catch (Throwable t) {
                    result = t;
                    callback = errorCallback;
                }
                final Object value = result;
                final TaskCallback target = callback;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancelled && target != null) {
                            target.onComplete(value);
                        }
                    }
                });
            }
        });
    }

    public void cancel() {
        cancelled = true;
    }
}
