/*
 * Runs submitted tasks one at a time, in submission order, on a delegate executor. Each runnable
 * is wrapped in a Task whose finally block hands the next queued task to the delegate, so a task
 * starts only after the previous one ends, even if it threw. The queue and activeTask are changed
 * only under lock.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class SerialExecutor implements Executor {
    public volatile Runnable activeTask;
    public final Executor delegate;
    public final Object lock;
    public final ArrayDeque<Task> tasks;

    public static class Task implements Runnable {
        public final Runnable runnable;
        public final SerialExecutor executor;

        public Task(SerialExecutor serialExecutor, Runnable runnable) {
            this.executor = serialExecutor;
            this.runnable = runnable;
        }

        @Override
        public void run() {
            try {
                this.runnable.run();
            } finally {
                this.executor.scheduleNext();
            }
        }
    }

    public SerialExecutor(Executor executor) {
        this.tasks = new ArrayDeque<>();
        this.lock = new Object();
        this.delegate = executor;
    }

    public void scheduleNext() {
        synchronized (this.lock) {
            // An empty queue sets activeTask to null, so the next execute starts the chain again.
            Runnable runnable = (Runnable) this.tasks.poll();
            this.activeTask = runnable;
            if (runnable != null) {
                this.delegate.execute(this.activeTask);
            }
        }
    }

    @Override
    public void execute(Runnable runnable) {
        synchronized (this.lock) {
            this.tasks.add(new Task(this, runnable));
            // Starts a task right away only when the executor is idle; otherwise the task waits
            // until the running one's finally block calls scheduleNext.
            if (this.activeTask == null) {
                scheduleNext();
            }
        }
    }
}
