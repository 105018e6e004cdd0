package unnamed;

import com.ui.obgallarylib.activity.PhotoPickerActivity;
import com.ui.view.sticker.StickerView;

/**
 * An image slot's picture loaded from the server: once loaded, it is added to the picker's stickerContainer (see StickerPlacementCallback).
 */
public class ImageStickerUrlCallback extends StickerPlacementCallback {
    public ImageStickerUrlCallback(PhotoPickerActivity activity, float width, float height, float x, float y, float canvasWidth, float canvasHeight, double angle) {
        super(activity, width, height, x, y, canvasWidth, canvasHeight, angle);
    }

    @Override
    protected StickerView container() {
        // Same container as ImageStickerLoadCallback; the two differ only in where the picture
        // comes from.
        return activity.stickerContainer;
    }
}
