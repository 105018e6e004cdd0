/*
 * Deletes the selected sticker from a StickerView when a touch is released; down and move events
 * are ignored.
 */
package unnamed;

import android.view.MotionEvent;

import com.ui.view.sticker.StickerView;

public class StickerTouchHandler implements StickerTouchListener {
    @Override
    public void onTouchDown(StickerView view, MotionEvent event) {

    }

    // Removes the current sticker unless the view is locked.
    @Override
    public void onTouchUp(StickerView view, MotionEvent event) {
        Sticker current = view.currentSticker;
        // The contains check makes a release do nothing when the sticker is already gone from the
        // list. After removal the listener is told, the selection is cleared and the view is
        // redrawn.
        if (!view.isLocked()
                && view.stickers.contains(current)) {
            view.stickers.remove(current);
            if (view.onStickerOperationListener != null) {
                view.onStickerOperationListener.onStickerDeleted(current);
            }
            if (view.currentSticker == current) {
                view.currentSticker = null;
            }
            view.refreshState();
            view.invalidate();
        }
    }

    @Override
    public void onTouchMove(StickerView view, MotionEvent event) {

    }
}
