package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/** Holds the app's one Volley request queue, made on the application context. */
public class RequestQueueHolder {
    private static RequestQueueHolder instance;

    /**
     * Kept so that getInstance can tell whether a caller's application is the one this queue was
     * made for.
     */
    private final Context context;
    private final RequestQueue requestQueue;

    private RequestQueueHolder(Context context) {
        this.context = context;
        // what Volley.newRequestQueue builds on API 9+, without its reference to the Apache
        // HTTP client, which the platform (and Robolectric) no longer carries
        this.requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        // Started here, so requests added by callers run with no further call.
        this.requestQueue.start();
    }

    public static synchronized RequestQueueHolder getInstance(Context context) {
        // Only the application context is held, so a passed activity is not kept alive by the
        // static instance.
        Context app = context.getApplicationContext();
        // a new application (each Robolectric test has its own) gets a new queue
        if (instance == null || instance.context != app) {
            if (instance != null) {
                // The old queue's dispatcher threads are stopped before the queue is dropped.
                instance.requestQueue.stop();
            }
            instance = new RequestQueueHolder(app);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /** Cancels the requests with this tag on the queue, once the queue exists. */
    public static synchronized void cancelAll(Object tag) {
        if (instance != null) {
            instance.getRequestQueue().cancelAll(tag);
        }
    }
}
