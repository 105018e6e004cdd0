package unnamed;

import android.view.MotionEvent;

import com.ui.view.sticker.StickerView;

/** What a sticker icon does when touched on a StickerView: down, move and up. */
public interface StickerTouchListener {
    /**
     * Each call gets the touched view and its event, from down through moves to up.
     */
    void onTouchDown(StickerView view, MotionEvent event);

    void onTouchUp(StickerView view, MotionEvent event);

    void onTouchMove(StickerView view, MotionEvent event);
}
