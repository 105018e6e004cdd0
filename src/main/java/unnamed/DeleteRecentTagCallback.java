package unnamed;

import android.content.DialogInterface;

/** The delete-recent-search dialog's answer: the positive button removes the tag from the recent list. */
public class DeleteRecentTagCallback implements DialogClickListener {
    public final FontSearchFragment fragment;
    public final String tag;

    /**
     * The tag is fixed when the dialog is built.
     */
    public DeleteRecentTagCallback(FontSearchFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public void onDialogClick(DialogInterface dialog, int which, Object data) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Removes the tag before the dialog closes; other buttons change nothing.
            fragment.saveRecentTag(tag, true);
        }
        dialog.dismiss();
    }
}
