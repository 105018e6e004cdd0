package unnamed;

import androidx.appcompat.app.AlertDialog;

/** A tag of the five-item strip's info dialog: closes the dialog and opens the full list searching for the tag. */
public class TagSelectedListener implements StockTagListener {
    public final BackgroundChildFragment fragment;
    public final AlertDialog[] dialogs;

    public TagSelectedListener(BackgroundChildFragment fragment, AlertDialog[] dialogs) {
        this.fragment = fragment;
        this.dialogs = dialogs;
    }

    @Override
    public void onTagSelected(String tag) {
        // dialogs must not be null here; only its first slot may be empty.
        if (dialogs[0] != null) {
            dialogs[0].dismiss();
        }
        // Set before openFullList is called, so the query is in place when the list opens.
        AppConfig.getInstance().setSearchQuery(tag);
        fragment.openFullList();
    }
}
