package unnamed;

import android.view.View;

/** Main-thread end of loading a file into the trim dialog: hides the loading views and draws. */
public class SoundFileLoadedRunnable implements Runnable {
    public TrimRecordDialog dialog;

    public SoundFileLoadedRunnable(TrimRecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.progressBar.setVisibility(View.GONE);
        dialog.errorText.setVisibility(View.GONE);
        // updateUi is posted once more and skipped if the dialog is no longer added by then.
        dialog.handler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog.isAdded()) {
                    dialog.updateUi();
                }
            }
        });
    }
}
