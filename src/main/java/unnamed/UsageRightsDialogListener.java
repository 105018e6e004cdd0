package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

/** The usage-rights dialog of the stock video list: "learn more" opens the licence page; any button closes it. */
public class UsageRightsDialogListener implements DialogClickListener {
    public final StockVideoFragment host;

    public UsageRightsDialogListener(StockVideoFragment host) {
        this.host = host;
    }

    @Override
    public void onDialogClick(DialogInterface dialog, int which, Object obj) {
        // Dismissed before the button check, so every button closes the dialog, whether or not the
        // licence page opens.
        dialog.dismiss();
        if (which == Dialog.BUTTON_POSITIVE) {
            ActivityUtils.openUrl(host.activity, "https://pixabay.com/service/license/");
        }
    }
}
