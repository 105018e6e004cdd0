package unnamed;

/** After the font panel's typefaces are loaded: redraws the list and finds the selected font. */
public class FontListErrorCallback implements AsyncTaskRunner.TaskCallback {
    public final FontPickerFragment fragment;

    public FontListErrorCallback(FontPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Object result) {
        if (fragment.fontListAdapter != null) {
            fragment.fontListAdapter.notifyDataSetChanged();
        }
        // Runs even when the adapter does not exist yet, so the selected font is still looked up.
        fragment.refreshFonts(true);
    }
}
