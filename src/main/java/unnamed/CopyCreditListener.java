/*
 * When the copy control is clicked, joins the play fragment's non-empty credit fields and places
 * the result on the system clipboard through the fragment's ClipboardManager.
 */
package unnamed;

import android.content.ClipData;
import android.view.View;

/** Copy in the play sheet's credit dialog: puts the shown credit lines on the clipboard. */
public class CopyCreditListener implements View.OnClickListener {
    public BottomDialogPlayFragment fragment;

    public CopyCreditListener(BottomDialogPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        StringBuilder text = new StringBuilder();
        // Null or empty fields are skipped, and a newline goes only between kept lines: title "A",
        // artist null, instruments "B" gives "A\nB".
        for (String line : new String[]{fragment.title, fragment.artistName, fragment.instrumentNames, fragment.siteName, fragment.musicPromoted}) {
            if (line != null && !line.isEmpty()) {
                text.append(text.length() > 0 ? "\n" : "").append(line);
            }
        }
        // The clip is also stored on the fragment, with the label "credit", before it is set as
        // the primary clip.
        fragment.clipData = ClipData.newPlainText("credit", text.toString());
        fragment.clipboardManager.setPrimaryClip(fragment.clipData);
    }
}
