package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main (UI) thread. */
public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Runs the task now when called on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable task) {
        // On the main thread the task runs inline and finishes before this returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            // From any other thread it runs later, after this call has returned.
            MAIN.post(task);
        }
    }
}
