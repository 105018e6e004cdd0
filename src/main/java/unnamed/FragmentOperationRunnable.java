/*
 * Packages a deferred transition completion. It captures a callback, a fragment and a signal at
 * construction, and when run, it passes the fragment and signal to the callback's onComplete.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public class FragmentOperationRunnable implements Runnable {
    public final TransitionHelper.Callback transitionCallback;
    public final Fragment fragment;
    public final TransitionSignal listener;

    public FragmentOperationRunnable(TransitionHelper.Callback transitionCallback, Fragment fragment, TransitionSignal listener) {
        this.transitionCallback = transitionCallback;
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    // java.lang.Runnable
    public void run() {
        this.transitionCallback.onComplete(this.fragment, this.listener);
    }
}
