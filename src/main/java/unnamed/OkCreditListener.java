package unnamed;

import android.view.View;

/** OK in the play sheet's credit dialog: closes the credit dialog, the sheet stays. */
public class OkCreditListener implements View.OnClickListener {
    public BottomDialogPlayFragment fragment;

    public OkCreditListener(BottomDialogPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Only progressDialog is dismissed; the fragment's own sheet stays open.
        fragment.progressDialog.dismiss();
    }
}
