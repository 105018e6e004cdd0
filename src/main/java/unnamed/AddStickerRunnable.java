package unnamed;

import com.talrono.obshapecrop.ui.view.sticker.ObCShapeStickerView;

/** Adds a sticker to the sticker view once the view is attached. */
public class AddStickerRunnable implements Runnable {
    /**
     * Holds the arguments so the add can run later, once the view is attached.
     */
    public final ObCShapeStickerView view;
    public final ImageSticker sticker;
    public final int gravity;
    public final int fit;

    public AddStickerRunnable(ObCShapeStickerView view, ImageSticker sticker, int gravity, int fit) {
        this.view = view;
        this.sticker = sticker;
        this.gravity = gravity;
        this.fit = fit;
    }

    @Override
    public void run() {
        view.addSticker(sticker, gravity, fit);
    }
}
