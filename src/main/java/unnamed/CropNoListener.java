package unnamed;

import com.ui.videotrim.features.trim.VideoTrimmerActivity;

/** The "Crop Video?" answer of the trimmer's second variant (with a cancel button); same answers. */
public class CropNoListener extends CropYesListener {
    /**
     * All answers come from CropYesListener; the button pressed decides, not this class.
     */
    public CropNoListener(VideoTrimmerActivity activity, boolean finishAfter, String trimmedPath) {
        super(activity, finishAfter, trimmedPath);
    }
}
