package unnamed;

import android.content.DialogInterface;

/**
 * VideoToolsFragment's confirm for removing the picked music: Yes takes the fragment's own
 * "no audio" path (the picker's 33333 answer), No only closes the dialog.
 */
public class DeleteConfirmListener implements DialogClickListener {
    public final VideoToolsFragment fragment;

    /**
     * Any button dismisses; only Yes changes the music.
     */
    public DeleteConfirmListener(VideoToolsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogClick(DialogInterface dialog, int which, Object data) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Replays request 111 with RESULT_CODE_NONE and no data, so the fragment takes its "no
            // audio" path.
            fragment.onActivityResult(111, VideoToolsFragment.RESULT_CODE_NONE, null);
        }
    }
}
