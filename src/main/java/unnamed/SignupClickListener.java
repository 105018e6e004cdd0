/*
 * On a tap, destroys the AdManager2 instance, starts BaseFragmentActivity with the
 * "EXTRA_FRAGMENT_SIGNUP" extra, and then dismisses the activity's purchase dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ui.activity.BaseFragmentActivity;
import com.ui.activity.PreviewActivity;

public class SignupClickListener implements View.OnClickListener {
    public final PreviewActivity previewActivity;

    public SignupClickListener(PreviewActivity previewActivity) {
        this.previewActivity = previewActivity;
    }

    @Override
    public void onClick(View view) {
        AdManager2.getInstance().destroy();
        Activity activity = this.previewActivity;
        Intent intent = new Intent(activity, BaseFragmentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_SIGNUP", 4);
        activity.startActivity(intent);
        // purchaseDialog must be set by the time of the click, since it is dismissed without a
        // null check.
        previewActivity.purchaseDialog.dismiss();
    }
}
