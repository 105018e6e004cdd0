package unnamed;

import android.app.Activity;

import com.digitalvideobusinesscardmaker.R;
import com.ui.videotrim.widget.VideoTrimmerView;

/** The views of layout activity_video_trim, bound after setting it as the activity's content. */
public class VideoTrimBinding {
    public VideoTrimmerView trimmerView;

    public static VideoTrimBinding setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        VideoTrimBinding binding = new VideoTrimBinding();
        // Looked up after setContentView. It is null if the given layout has no trimmerView.
        binding.trimmerView = activity.findViewById(R.id.trimmerView);
        return binding;
    }
}
