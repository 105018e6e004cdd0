package unnamed;

import com.ui.obgallarylib.activity.PhotoPickerActivity;
import com.ui.view.sticker.StickerView;

/**
 * A logo sticker loaded from the server: once loaded, it is added to the picker's logoContainer (see StickerPlacementCallback).
 */
public class StickerUrlCallback extends StickerPlacementCallback {
    public StickerUrlCallback(PhotoPickerActivity activity, float width, float height, float x, float y, float canvasWidth, float canvasHeight, double angle) {
        super(activity, width, height, x, y, canvasWidth, canvasHeight, angle);
    }

    @Override
    protected StickerView container() {
        // Server logos share logoContainer with file logos; see StickerLoadCallback.
        return activity.logoContainer;
    }
}
