/*
 * Receives VideoProcessor results for TrimVideoActivity and turns them into UI actions posted with
 * runOnUiThread. An IllegalStateException whose message matches the err_filter_video_add_track
 * string, ignoring case, opens a confirm dialog whose positive button retries processing. Any
 * other error shows the generic err_process_video message if the activity is still valid. Progress
 * goes through TrimProgressRunnable, and success applies filterName, returns it as RESULT_OK under
 * "filter_screen" and finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.digitalvideobusinesscardmaker.R;
import com.ui.filtervideo.activity.TrimVideoActivity;

public class TrimCallback implements VideoProcessor.Callback {
    public final TrimVideoActivity activity;
    public final String filterName;
    public final String outputPath;

    public TrimCallback(TrimVideoActivity activity, String filterName, String outputPath) {
        this.activity = activity;
        this.filterName = filterName;
        this.outputPath = outputPath;
    }

    @Override
    public void onError(Exception e) {
        // Only this exception type can reach the retry dialog; every other type gets the generic
        // error in the last branch.
        if (e instanceof IllegalStateException) {
            // A null message also takes the generic error branch.
            if (e.getLocalizedMessage() != null) {
                if (e.getLocalizedMessage().equalsIgnoreCase(
                        activity.getString(R.string.err_filter_video_add_track))) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ConfirmDialog confirmDialog =
                                    ConfirmDialog.newInstance(activity.getString(R.string.error),
                                            activity.getString(R.string.err_filter_video),
                                            activity.getString(R.string.yes),
                                            activity.getString(R.string.no));
                            // The dialog can't be cancelled, so the user must pick a button.
                            confirmDialog.setCancelable(false);
                            confirmDialog.listener = new DialogClickListener() {
                                @Override
                                public void onDialogClick(DialogInterface dialogInterface, int which, Object data) {
                                    switch (which) {
                                        case -2: // NEGATIVE BUTTON
                                            dialogInterface.dismiss();
                                            break;
                                        case -1: // POSITIVE BUTTON
                                            dialogInterface.dismiss();
                                            // The retry writes to the same outputPath this
                                            // callback was created with.
                                            TrimVideoActivity.retryVideoProcess(activity, outputPath);
                                            break;
                                    }
                                }
                            };
                            Dialog dialog = confirmDialog.createDialog(activity);
                            if (dialog != null) {
                                dialog.show();
                            }
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ActivityUtils.isActivityValid(activity)) {
                                TrimVideoActivity.showError(activity,
                                        activity.getString(R.string.err_process_video));
                            }
                        }
                    });
                }
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ActivityUtils.isActivityValid(activity)) {
                            TrimVideoActivity.showError(activity,
                                    activity.getString(R.string.err_process_video));
                        }
                    }
                });
            }
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ActivityUtils.isActivityValid(activity)) {
                        TrimVideoActivity.showError(activity,
                                activity.getString(R.string.err_process_video));
                    }
                }
            });
        }

        String tag = TrimVideoActivity.TAG;
        // runOnUiThread only posts when called from another thread, so when onError arrives off
        // the UI thread, stopProcessing runs before the posted dialog or message. It is called for
        // every error type.
        activity.stopProcessing();
    }

    @Override
    public void onProgress(double progress) {
        String tag = TrimVideoActivity.TAG;
        String progressTag = TrimVideoActivity.TAG;
        // Each progress value is wrapped, together with this callback, in a TrimProgressRunnable
        // and posted to the UI thread.
        activity.runOnUiThread(new TrimProgressRunnable(this, progress));
    }

    @Override
    public void onSuccess() {
        String tag = TrimVideoActivity.TAG;
        String successTag = TrimVideoActivity.TAG;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isProcessing is cleared before the filter is applied and the activity finishes.
                activity.isProcessing = false;
                TrimVideoActivity.onFilterApplied(activity, filterName);
                Intent intent = new Intent();
                intent.putExtra("filter_screen", filterName);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }
}
