package unnamed;

import java.util.List;

import kotlinx.coroutines.CoroutineExceptionHandler;

/** @noinspection ALL*/
public final class CoroutineErrorHandler {

    /**
     * Handlers are loaded once, when the class is first used.
     */
    public static final List<CoroutineExceptionHandler> handlers = kotlin.sequences.SequencesKt.toList(
            kotlin.sequences.SequencesKt.asSequence(ExceptionHandlerLoader.load()));

    /**
     * Each handler is called in turn; a handler that throws is reported to the thread's uncaught
     * handler and the rest still run. The original exception is then always passed to the thread's
     * uncaught handler too.
     */
    public static final void handleException(CoroutineScopeContext coroutineScopeContext, Throwable exception) {

        for (CoroutineExceptionHandler handler : handlers) {
            try {
                handler.handleException(coroutineScopeContext, exception);
            } catch (Throwable handlerException) {
                Thread thread = Thread.currentThread();
                Thread.UncaughtExceptionHandler uncaughtExceptionHandler = thread.getUncaughtExceptionHandler();
                Throwable reported;
                // Avoids wrapping the exception in itself when a handler rethrows it unchanged.
                if (exception == handlerException) {
                    reported = exception;
                } else {
                    reported = new RuntimeException("Exception while trying to handle coroutine exception", handlerException);
                    kotlin.ExceptionsKt.addSuppressed(reported, exception);
                }
                uncaughtExceptionHandler.uncaughtException(thread, reported);
            }
        }
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }
}
