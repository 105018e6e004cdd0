/*
 * Runs one HTTP request synchronously through a chain of interceptors, and allows the request to
 * be cancelled from another thread. execute marks the call as used and starts the timeout. It then
 * registers the call with the dispatcher, runs the chain, and always unregisters the call
 * afterwards. cancel reaches into the retry interceptor's stream allocation to abort the active
 * codec or close the raw socket, and the AsyncTimeout calls cancel when it fires. Checked
 * exceptions leave execute undeclared via sneakyThrow.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

public final class RealCall implements Call {
    public final OkHttpClient client;
    public final RetryAndFollowUpInterceptor retryAndFollowUpInterceptor;
    public final Request originalRequest;
    public final boolean forWebSocket;

    // Guarded by this.
    public boolean executed;
    @Nullable
    public EventListener eventListener;

    public RealCall(OkHttpClient client, Request originalRequest, boolean forWebSocket) {
        this.client = client;
        this.originalRequest = originalRequest;
        this.forWebSocket = forWebSocket;
        this.retryAndFollowUpInterceptor = new RetryAndFollowUpInterceptor(client, forWebSocket);

        // When the timeout fires, it cancels this call, which makes a blocked request fail.
        this.timeout = new AsyncTimeout() {
            @Override public void timedOut() {
                cancel();
            }
        };
        this.timeout.timeout(0, TimeUnit.MILLISECONDS);
    }

    public final AsyncTimeout timeout;

    public final class AsyncCall extends NamedRunnable {
        @Override
        public void execute() {
            // Always fails with a NullPointerException.
            throw null;
        }

        protected AsyncCall() {
            super(null, null);
        }
    }

    public void cancel() {
        RetryAndFollowUpInterceptor interceptor = retryAndFollowUpInterceptor;
        // The flag is set before anything else. That way getResponseWithInterceptorChain still
        // sees the cancellation even if no stream allocation exists yet.
        interceptor.canceled = true;
        StreamAllocation streamAllocation = interceptor.streamAllocation;
        if (streamAllocation != null) {
            HttpCodec codec;
            RealConnection connection;
            // Codec and connection are read under the pool lock, together with setting canceled,
            // so they form a consistent pair. The blocking cancel and close happen after the lock
            // is released.
            synchronized (streamAllocation.connectionPool) {
                streamAllocation.canceled = true;
                codec = streamAllocation.codec;
                connection = streamAllocation.connection;
            }
            // Cancelling the codec is preferred. The raw socket is closed only when there is no
            // codec but a connection exists.
            if (codec != null) {
                codec.cancel();
            } else if (connection != null) {
                Util.closeQuietly(connection.rawSocket);
            }
        }
    }

    public Response execute() {
        try {
            // Each instance may execute only once, and a second call throws IllegalStateException;
            // clone gives a fresh, unexecuted call.
            synchronized (this) {
                if (executed) throw new IllegalStateException("Already Executed");
                executed = true;
            }
            retryAndFollowUpInterceptor.callStackTrace = (Platform.PLATFORM.getStackTraceForCloseable("response.body().close()"));
            timeout.enter();
            // Precondition: eventListener must be set before execute, as clone does. A call built
            // by the constructor alone throws NullPointerException here.
            Objects.requireNonNull(eventListener);
            Response response;
            try {
                Dispatcher dispatcher = client.dispatcher;
                synchronized (dispatcher) {
                    dispatcher.runningSyncCalls.add(this);
                }
                response = getResponseWithInterceptorChain();
                // A null response is treated the same as a cancellation.
                if (response == null) throw new IOException("Canceled");
            } catch (IOException e) {
                // If the timeout fired, the IOException is replaced by an
                // InterruptedIOException("timeout") that keeps the original as its cause.
                e = timeoutExit(e);
                Objects.requireNonNull(eventListener);
                throw e;
            } finally {
                // This runs on success and on failure alike, so the dispatcher never keeps a
                // finished call in runningSyncCalls.
                Dispatcher dispatcher = client.dispatcher;
                dispatcher.finished(dispatcher.runningSyncCalls, this);
            }
            return response;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public Response getResponseWithInterceptorChain() {
        try {
            // Order matters. The list runs client interceptors first, then retry/follow-up, bridge
            // (cookies), cache (with a null cache), connect, client network interceptors (skipped
            // for web sockets), and last the call-server interceptor that does the network I/O.
            ArrayList<Interceptor> interceptors = new ArrayList<>();
            interceptors.addAll(client.interceptors);

            interceptors.add(retryAndFollowUpInterceptor);

            CookieJar cookieJar = client.cookieJar;
            interceptors.add(new BridgeInterceptor(cookieJar));

            interceptors.add(new CacheInterceptor(null));
            interceptors.add(new ConnectInterceptor(client));

            if (!forWebSocket) {
                interceptors.addAll(client.networkInterceptors);
            }

            interceptors.add(new CallServerInterceptor(forWebSocket));

            // The chain starts at index 0 with null for its three connection-related arguments. It
            // uses the client's connect, read and write timeouts.
            RealInterceptorChain chain = new RealInterceptorChain(interceptors, null, null, null, 0,
                    originalRequest, this, eventListener, client.connectTimeout, client.readTimeout, client.writeTimeout);

            Response response = chain.proceed(originalRequest);
            // A cancel that arrives while the chain runs still yields a response object. That
            // response is closed here and replaced by an IOException.
            if (retryAndFollowUpInterceptor.canceled) {
                Util.closeQuietly(response);
                throw new IOException("Canceled");
            }
            return response;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Object clone() {
        // Gives a new unexecuted call for the same client, request and web-socket flag. The cast
        // means a client whose eventListenerFactory is not a SingleEventListenerFactory throws
        // ClassCastException.
        RealCall call = new RealCall(client, originalRequest, forWebSocket);
        call.eventListener = ((SingleEventListenerFactory) client.eventListenerFactory).listener;
        return call;
    }


    @Nullable
    public IOException timeoutExit(@Nullable IOException cause) {
        // If exit reports no timeout, cause is returned unchanged, even when it is null. Otherwise
        // a new InterruptedIOException is returned, with cause attached when there is one.
        if (!timeout.exit()) {
            return cause;
        }

        InterruptedIOException e = new InterruptedIOException("timeout");
        if (cause != null) {
            e.initCause(cause);
        }
        return e;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type is never actually returned. It lets callers write throw
        // sneakyThrow(t) so the compiler treats that path as ending.
        throw (T) thrown;
    }
}
