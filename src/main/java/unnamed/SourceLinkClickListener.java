package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

/** The source link of a stock video info dialog: closes the dialog and opens the source site. */
public class SourceLinkClickListener implements View.OnClickListener {
    public final Fragment host;
    /**
     * The dialog is read from slot 0 at click time, so it may be stored after this listener is
     * made.
     */
    public final AlertDialog[] dialogs;

    public SourceLinkClickListener(Fragment host, AlertDialog[] dialogs) {
        this.host = host;
        this.dialogs = dialogs;
    }

    @Override
    public void onClick(View view) {
        // With the slot empty there is nothing to dismiss, and the link opens either way.
        if (dialogs[0] != null) {
            dialogs[0].dismiss();
        }
        ActivityUtils.openUrl(host.getActivity(), "https://pixabay.com/en/");
    }
}
