package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

/** The author link of a stock video info dialog: closes the dialog and opens the author's page. */
public class UserLinkClickListener implements View.OnClickListener {
    public final Fragment host;
    public final StockItem item;
    /**
     * A one-slot array, read at click time, so the dialog can be stored after this listener is
     * built. Slot 0 may still be null then.
     */
    public final AlertDialog[] dialogs;

    public UserLinkClickListener(Fragment host, StockItem item, AlertDialog[] dialogs) {
        this.host = host;
        this.item = item;
        this.dialogs = dialogs;
    }

    @Override
    public void onClick(View view) {
        if (dialogs[0] != null) {
            dialogs[0].dismiss();
        }
        // The page path is the user's name, a dash and the user's id. For example, name "ann" and
        // id 7 give users/ann-7.
        ActivityUtils.openUrl(host.getActivity(), "https://pixabay.com/users/" + item.getUser() + "-" + item.getUserId());
    }
}
