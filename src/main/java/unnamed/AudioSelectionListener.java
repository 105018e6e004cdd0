package unnamed;

import android.view.View;

/** Row events of the audio picker's lists: a file opened, and the list's empty state changed. */
public interface AudioSelectionListener {
    /**
     * Called with the tapped row's view and that file's URI, title and time text.
     */
    void onItemClick(View view, String fileUri, String title, String fileTime);

    void onPlayerSelected(View view, long status, String message, String details);
}
