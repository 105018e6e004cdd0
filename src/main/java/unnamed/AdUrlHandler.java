/*
 * Handles an ad click by opening the ad's URL in another app and then reporting the click to the
 * shared ad manager.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.widget.Toast;

public class AdUrlHandler implements AdClickListener {
    public final AutoSlider host;

    public AdUrlHandler(AutoSlider host) {
        this.host = host;
    }

    @Override
    public void onAdClick(AppInfo fontTemplate) {

        // The click is handled only when the ad id is set and the URL has at least two characters,
        // so an empty or one-character URL is skipped entirely.
        if (fontTemplate.getAdsId() != null && fontTemplate.getUrl() != null && fontTemplate.getUrl().length() > 1) {
            try {
                ActivityUtils.openUrl(this.host.context, fontTemplate.getUrl());
            } catch (ActivityNotFoundException ignored) {
                // With no app able to handle the URL, a long toast is shown and the click is still
                // reported below.
                Toast.makeText(this.host.context, AdStringRes.err_no_app_found, Toast.LENGTH_LONG).show();
            }

            // This runs whether the URL opened or hit the caught exception; any other exception
            // from openUrl skips the report.
            AdManager2.getInstance().reportAdClick(fontTemplate.getAdsId(), 7, true);
        }

    }
}
