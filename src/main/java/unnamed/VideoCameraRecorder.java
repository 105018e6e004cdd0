package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.kbeanie.multipicker.api.CameraVideoPicker;

/**
 * Records a video with the device camera through the picker library: start() opens the camera
 * (request Picker.PICK_VIDEO_CAMERA, 6444) and returns the output path; the caller hands the
 * result to handleResult(), with outputPath set when the recorder was made anew, and the
 * callback gets the recorded video.
 */
public class VideoCameraRecorder {
    public final Activity activity;
    public VideoPickCallback callback;
    public boolean recordAudio;
    public boolean showPreview;
    public String outputPath;

    public VideoCameraRecorder(Activity activity) {
        this.activity = activity;
    }

    public VideoCameraRecorder(Fragment fragment) {
        this(fragment.getActivity());
    }

    private CameraVideoPicker newPicker() {
        CameraVideoPicker picker;
        try {
            // By reflection: the other constructors take the support library's Fragment, which
            // is not on the build's class path.
            picker = CameraVideoPicker.class.getConstructor(Activity.class).newInstance(activity);
        } catch (ReflectiveOperationException e) {
            // Without this constructor the camera can't be opened, so the failure is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
        picker.setVideoPickerCallback(callback);
        // A recorder made anew has no picker state. reinitialize points it back at the file the
        // camera was told to write to.
        if (outputPath != null) {
            picker.reinitialize(outputPath);
        }
        return picker;
    }

    /** Opens the camera; returns the path the video will be written to. */
    public String start() {
        // Kept so that handleResult on this instance points its new picker at the same file.
        outputPath = newPicker().pickVideo();
        return outputPath;
    }

    public void handleResult(Intent data) {
        // A new picker each call, so callback and outputPath must be set before this.
        newPicker().submit(data);
    }
}
