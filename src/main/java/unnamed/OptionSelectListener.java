package unnamed;

import android.content.DialogInterface;

/**
 * VideoToolsFragment's reverse options: the picked index is the reverse option (0 the video only,
 * 1 the video with its audio), and the reverse runs on the fragment's video.
 */
public class OptionSelectListener implements DialogClickListener {
    public final VideoToolsFragment fragment;

    public OptionSelectListener(VideoToolsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogClick(DialogInterface dialog, int which, Object data) {
        // Closed before the reverse starts, so the picker does not stay on screen while it runs.
        dialog.dismiss();
        // which goes through unchanged as the reverse option, so the dialog's list order must stay
        // 0 then 1.
        fragment.reverseVideo(fragment.VIDEO_PATH, which);
    }
}
