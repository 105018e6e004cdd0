/*
 * Runnable that has a Firebase messaging service handle one intent and then completes the task
 * with a null result, so anything waiting on the task learns that handling has ended.
 */
package unnamed;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.EnhancedIntentService;

import java.util.Objects;

public final class IntentServiceRunnable implements Runnable {
    public final EnhancedIntentService service;
    public final Intent intent;
    public final TaskCompletionSource taskCompletionSource;

    public IntentServiceRunnable(EnhancedIntentService enhancedIntentService, Intent intent, TaskCompletionSource taskCompletionSource) {
        this.service = enhancedIntentService;
        this.intent = intent;
        this.taskCompletionSource = taskCompletionSource;
    }

    @Override
    public final void run() {
        EnhancedIntentService service = this.service;
        Intent intent = this.intent;
        TaskCompletionSource taskCompletionSource = this.taskCompletionSource;
        Objects.requireNonNull(service);
        try {
            service.handleIntent(intent);
        } finally {
            taskCompletionSource.setResult(null);
        }
    }
}
