package unnamed;

import android.app.Activity;
import android.content.Intent;

/** A tag of a stock video preview: closes the preview with result 199 and the tag (stockTag), so the list searches for it. */
public class PreviewTagClickListener implements StockTagListener {
    public final Activity activity;

    public PreviewTagClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagSelected(String tag) {
        // Skipped unless ActivityUtils.isActivityValid accepts the activity.
        if (ActivityUtils.isActivityValid(activity)) {
            Intent intent = new Intent();
            intent.putExtra("stockTag", tag);
            // The result code and the extra's key must match what the stock list reads.
            activity.setResult(199, intent);
            activity.finish();
        }
    }
}
