package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.digitalvideobusinesscardmaker.R;

/**
 * Logging and screen helpers: a debug trace line, the message a failed server request shows,
 * the screen size and density, and bitmap scaling.
 */
public class AppLog {
    public static final String TAG = "AppLog";

    /** Logs a debug line naming the method that called it. */
    public static void logEvent() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        String caller = stack.length > 3 ? stack[3].getClassName() + "." + stack[3].getMethodName() : "?";
        Log.d(TAG, caller);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    /** The text to show for a failed request: the error's own message, else one for its kind. */
    public static String getErrorMessage(VolleyError error, Context context) {
        Log.e(TAG, "request failed", error);
        int message;
        if (error instanceof NoConnectionError) {
            message = R.string.applog_err_no_connection;
        } else if (error instanceof TimeoutError) {
            message = R.string.applog_err_timeout;
        } else if (error instanceof AuthFailureError) {
            message = R.string.applog_err_auth;
        } else if (error instanceof ServerError) {
            message = R.string.applog_err_server;
        } else if (error instanceof ParseError) {
            message = R.string.applog_err_parse;
        } else if (error instanceof NetworkError) {
            message = R.string.applog_err_network;
        } else if (error != null && error.getMessage() != null && !error.getMessage().isEmpty()) {
            return error.getMessage();
        } else {
            message = R.string.applog_err_unknown;
        }
        return context.getString(message);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static float getDensity(Context context) {
        return metrics(context).density;
    }

    /** The bitmap scaled to the given size; null when there is no bitmap or the size is empty. */
    public static Bitmap scaleBitmap(Bitmap bitmap, float width, float height) {
        if (bitmap == null || width < 1 || height < 1) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(width), Math.round(height), true);
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** Glide's request manager for the context, as the crop screen's bitmap loads use it. */
    public static ImageRequestManager with(Context context) {
        return new ImageRequestManager(com.bumptech.glide.Glide.with(context));
    }
}
