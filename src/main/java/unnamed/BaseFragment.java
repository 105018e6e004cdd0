package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.digitalvideobusinesscardmaker.R;

/**
 * Base of the app's fragments: keeps the host in baseActivity from onAttach, sets or hides the
 * host's toolbar and shows the default progress dialogs (a spinner, or a percentage bar).
 */
public class BaseFragment extends Fragment {
    public AppCompatActivity baseActivity;
    private ProgressDialog spinnerDialog;
    private ProgressDialog percentDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity; baseActivity stays null until attach.
        baseActivity = (AppCompatActivity) getActivity();
    }

    public void setToolbarTitle(int titleId) {
        // Does nothing before onAttach or when the host has no action bar.
        if (baseActivity != null && baseActivity.getSupportActionBar() != null) {
            baseActivity.getSupportActionBar().setTitle(titleId);
        }
    }

    public void hideToolbar() {
        if (baseActivity != null && baseActivity.getSupportActionBar() != null) {
            baseActivity.getSupportActionBar().hide();
        }
    }

    /** Shows a spinner that the user can't cancel, until hideDefaultProgressBar. */
    public void showDefaultProgressBar() {
        // Made once and reused, so repeated calls show one dialog, not a stack.
        if (spinnerDialog == null) {
            // Built on baseActivity, so this must run after onAttach.
            spinnerDialog = new ProgressDialog(baseActivity);
            spinnerDialog.setMessage(getString(R.string.base_please_wait));
            spinnerDialog.setIndeterminate(true);
            spinnerDialog.setCancelable(false);
        }
        if (!spinnerDialog.isShowing()) {
            spinnerDialog.show();
        }
    }

    /** Shows a bar at percent (0-100) with the title and message, or moves the one showing. */
    public void showDefaultProgressDialogWithoutHide(String message, String title, int percent) {
        if (percentDialog == null) {
            percentDialog = new ProgressDialog(baseActivity);
            percentDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // percent counts out of 100: 45 fills the bar to 45%.
            percentDialog.setMax(100);
            percentDialog.setCancelable(false);
        }
        // Title, message and progress are set on every call, so one dialog tracks a running task.
        percentDialog.setTitle(title);
        percentDialog.setMessage(message);
        percentDialog.setProgress(percent);
        if (!percentDialog.isShowing()) {
            percentDialog.show();
        }
    }

    /**
     * Closes both kinds; either may never have been made.
     */
    public void hideDefaultProgressBar() {
        if (spinnerDialog != null && spinnerDialog.isShowing()) {
            spinnerDialog.dismiss();
        }
        if (percentDialog != null && percentDialog.isShowing()) {
            percentDialog.dismiss();
        }
    }

    /** Shows a spinner with this message until hideProgressBar. */
    public void showDefaultProgressBarWithoutHide(String message) {
        showDefaultProgressBar();
        // Set after show; since the dialog is reused, this message also stays for later
        // showDefaultProgressBar calls.
        spinnerDialog.setMessage(message);
    }

    public void hideProgressBar() {
        hideDefaultProgressBar();
    }
}
