package unnamed;

/** Shows the speech fragment's save-progress dialog (posted to the main thread). */
public class ShowProgressRunnable implements Runnable {
    public TtsCreateNewFragment fragment;

    public ShowProgressRunnable(TtsCreateNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // This touches a dialog, so it must run on the main thread.
        fragment.showSaveProgressDialog();
    }
}
