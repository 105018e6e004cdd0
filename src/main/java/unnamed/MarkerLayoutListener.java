package unnamed;

import android.view.ViewTreeObserver;

/** Once the trim dialog's markers are laid out: takes the marker width and places them. */
public class MarkerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public TrimRecordDialog dialog;

    public MarkerLayoutListener(TrimRecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so this runs once; global layout fires on every later pass too.
        dialog.endMarker.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Read here because getWidth returns 0 before layout.
        dialog.markerWidth = dialog.startMarker.getWidth();
        // Layout can finish after the dialog is detached; then the UI is left alone.
        if (dialog.isAdded()) {
            dialog.updateUi();
        }
    }
}
