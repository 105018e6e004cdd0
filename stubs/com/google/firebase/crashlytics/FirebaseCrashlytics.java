package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics (not served): keeps the called members and writes each report
 * to the local log (tag FirebaseCrashlytics) instead of sending it anywhere.
 */
public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics instance;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    /** Logs a non-fatal exception with its stack trace. */
    public void recordException(Throwable throwable) {
        if (throwable != null) {
            Log.w(TAG, "Non-fatal exception", throwable);
        }
    }

    /** Logs a breadcrumb message. */
    public void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
