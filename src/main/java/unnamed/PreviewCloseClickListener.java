/*
 * Dismisses PreviewActivity's purchase dialog on a click of the button it is set on; when the
 * activity holds no dialog, the click does nothing.
 */
package unnamed;

import android.view.View;

import com.ui.activity.PreviewActivity;

/** Close button of PreviewActivity's purchase dialog: dismisses it. */
public class PreviewCloseClickListener implements View.OnClickListener {
    public final PreviewActivity activity;

    public PreviewCloseClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.purchaseDialog != null) {
            activity.purchaseDialog.dismiss();
        }
    }
}
