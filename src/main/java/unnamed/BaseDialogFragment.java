package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Base of the audio picker's bottom sheets: onCreateDialog gives a BottomSheetDialog; the host is
 * kept as baseActivity and activity from onAttach; hideProgressBar closes the sheet's progress
 * dialog.
 */
public class BaseDialogFragment extends BottomSheetDialogFragment {
    public AppCompatActivity baseActivity;
    public AppCompatActivity activity;
    public ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity, or this cast throws ClassCastException.
        baseActivity = (AppCompatActivity) getActivity();
        // Both fields hold the same host.
        activity = baseActivity;
    }

    public void hideProgressBar() {
        // Does nothing when no dialog was made or it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
