package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.kbeanie.multipicker.api.VideoPicker;

/**
 * Picks videos from the device gallery through the picker library: pickVideo() opens the
 * gallery (request Picker.PICK_VIDEO_DEVICE, 5333); the caller hands the result to submit(), and
 * the callback gets the chosen videos.
 */
public class VideoGalleryPicker {
    public final Activity activity;
    public VideoPickCallback callback;
    public boolean allowMultiple;
    /**
     * On by default, so a preview image is made for each chosen video.
     */
    public boolean generatePreviewImages = true;

    public VideoGalleryPicker(Activity activity) {
        this.activity = activity;
    }

    /**
     * A new picker is built for each call. callback and the two flags must be set before pickVideo
     * or submit, and changes take effect on the next call.
     */
    private VideoPicker newPicker() {
        VideoPicker picker;
        try {
            // Picked by reflection: VideoPicker's other constructors take the support library's
            // Fragment, which is not on the build's class path.
            picker = VideoPicker.class.getConstructor(Activity.class).newInstance(activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        picker.setVideoPickerCallback(callback);
        picker.shouldGeneratePreviewImages(generatePreviewImages);
        if (allowMultiple) {
            picker.allowMultiple();
        }
        return picker;
    }

    public void pickVideo() {
        newPicker().pickVideo();
    }

    public void submit(Intent data) {
        newPicker().submit(data);
    }
}
