/*
 * Reports one file's download result to EditActivity through onImageCached (true on success, false
 * on error), but only while isActive accepts the activity.
 */
package unnamed;

import com.ui.activity.EditActivity;

/** End of one template file's download (into dir/file): counts it in EditActivity. */
public class DownloadCallback implements DownloadListener {
    public final EditActivity editActivity;
    public final String dir;
    public final String file;

    public DownloadCallback(EditActivity editActivity, String dir, String file) {
        this.editActivity = editActivity;
        this.dir = dir;
        this.file = file;
    }

    @Override
    public void onComplete() {
        if (EditActivity.isActive(editActivity)) {
            editActivity.onImageCached(true);
        }
    }

    @Override
    public void onError(DownloadError2 error) {
        if (EditActivity.isActive(editActivity)) {
            editActivity.onImageCached(false);
        }
    }
}
