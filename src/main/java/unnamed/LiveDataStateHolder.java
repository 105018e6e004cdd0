/*
 * Holds view state. Each setState posts the state to LiveData for observers on the main thread and
 * also pushes Success states, or the throwable of Error states, to an event subject. The
 * constructor sets the initial state, so observers always receive a value.
 */
package unnamed;

import androidx.lifecycle.LiveData;

public class LiveDataStateHolder implements ViewState {
    public final EventSubject<ViewState.State.Success> eventSource = new EventSubject<>();
    public final MutableLiveState<ViewState.State> stateLiveData = new MutableLiveState<>();

    public LiveDataStateHolder() {
        setState(ViewState.INITIAL_STATE);
    }

    public void setState(ViewState.State state) {
        // Posts the state like LiveData.postValue: store it as pending and schedule delivery on the main thread.
        LiveData liveData = this.stateLiveData;
        boolean postTask;
        synchronized (liveData.mDataLock) {
            // Only a post made while nothing is pending schedules delivery; later posts before
            // delivery just replace the pending value, so observers may see only the last one.
            postTask = liveData.mPendingData == LiveData.NOT_SET;
            liveData.mPendingData = state;
        }
        if (postTask) {
            MainThreadExecutor executor = MainThreadExecutor.getInstance();
            Runnable postValueRunnable = liveData.mPostValueRunnable;
            executor.delegate.postToMainThread(postValueRunnable);
        }
        // The event subject is notified at once on the calling thread, before the LiveData
        // delivery; states other than Success and Error are not sent to it.
        if (state instanceof ViewState.State.Success) {
            this.eventSource.setResult((ViewState.State.Success) state);
        } else if (state instanceof ViewState.State.Error) {
            this.eventSource.setError(((ViewState.State.Error) state).throwable);
        }
    }
}
