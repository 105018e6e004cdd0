package unnamed;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import java.lang.reflect.Constructor;

/**
 * A factory that allows creating {@link ListenableWorker}s given their fully-qualified class
 * name ({@code workerClassName}).
 * <p>
 * The only condition to meet for correct operation is that the {@link ListenableWorker} class
 * should have a public, two-arg constructor that takes the {@link
 * Context} and the {@link WorkerParameters} as its parameters.
 * <p>
 * Use this {@link ReflectiveWorkerFactory} when creating {@link ListenableWorker}s using
 * reflection.
 */
public abstract class ReflectiveWorkerFactory {

    public static final String TAG = Logger2.formatTag("WorkerFactory");

    /**
     * Creates a new instance of a {@link ListenableWorker} given its fully qualified class name.
     *
     * @param context         The application {@link Context}
     * @param workerClassName The fully qualified class name (FQCN) of the {@link
     *                        ListenableWorker}
     * @param workerParameters Parameters to setup the internal state of this worker
     * @return A new instance of {@link ListenableWorker}; or {@code null} if the worker could not
     *     be created or could not be created reflectively given the fully qualified {@code
     *     workerClassName}.
     */

    public final ListenableWorker createWorker2(Context context,
                                                String workerClassName,
                                                WorkerParameters workerParameters) {

        // Any Throwable is caught, including the NullPointerException from a null name and the
        // ClassCastException from asSubclass when the class is not a ListenableWorker. It is
        // logged and clazz stays null.
        Class<? extends ListenableWorker> clazz = null;
        try {
            clazz = Class.forName(workerClassName).asSubclass(ListenableWorker.class);
        } catch (Throwable throwable) {
            Logger2.getInstance().error(TAG, StringUtils.concatTwoTexts("Invalid class: ", workerClassName), throwable);
        }
        ListenableWorker worker = null;
        if (clazz != null) {
            try {
                // getDeclaredConstructor also finds non-public constructors, but newInstance still
                // applies access checks. Access failures, a missing constructor and exceptions
                // thrown inside the constructor are all logged, and null is returned.
                Constructor<? extends ListenableWorker> constructor =
                        clazz.getDeclaredConstructor(Context.class, WorkerParameters.class);
                worker = constructor.newInstance(context, workerParameters);
            } catch (Throwable throwable) {
                Logger2.getInstance().error(TAG, StringUtils.concatTwoTexts("Could not instantiate ", workerClassName), throwable);
            }
        }
        // A worker that reports itself as already used must never be handed out. This
        // IllegalStateException is not caught here and reaches the caller.
        if (worker != null && worker.isUsed()) {
            throw new IllegalStateException(
                    String.format(
                            "WorkerFactory (%s) returned an instance of a ListenableWorker (%s) "
                                    + "which has already been invoked. createWorker() must always return"
                                    + " a new instance of a ListenableWorker.",
                            getClass().getName(),
                            workerClassName));
        }
        return worker;
    }
}
