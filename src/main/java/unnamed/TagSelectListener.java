package unnamed;

import androidx.appcompat.app.AlertDialog;

/**
 * A tag of the stock video list (its tag row, or an info dialog, which is closed first): puts the
 * tag in the search box and submits the search.
 */
public class TagSelectListener implements StockTagListener {
    public final StockVideoFragment host;
    public final AlertDialog[] dialogs;

    public TagSelectListener(StockVideoFragment host) {
        // With no dialog to close: used by the list's own tag row.
        this(host, null);
    }

    public TagSelectListener(StockVideoFragment host, AlertDialog[] dialogs) {
        this.host = host;
        this.dialogs = dialogs;
    }

    @Override
    public void onTagSelected(String tag) {
        // The one-slot array lets the dialog be stored after this listener is built; an empty slot
        // is skipped.
        if (dialogs != null && dialogs[0] != null) {
            dialogs[0].dismiss();
        }
        // Without a search box nothing is searched, though the dialog is still closed.
        if (host.searchEditText != null) {
            host.searchEditText.setText(tag);
            // Puts the cursor after the tag before the search is submitted.
            host.searchEditText.setSelection(host.searchEditText.getText().length());
            host.onSearchSubmitted();
        }
    }
}
