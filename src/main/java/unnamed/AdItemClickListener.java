package unnamed;

import android.view.View;

/**
 * A tap on an in-house ad card or its install button: opens the app's link and reports the click.
 */
public class AdItemClickListener implements View.OnClickListener {
    public final InhouseAdAdapter adapter;
    public final AppInfo appInfo;

    public AdItemClickListener(InhouseAdAdapter adapter, AppInfo appInfo) {
        this.adapter = adapter;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(View view) {
        // A URL of one character or none counts as no link: nothing opens and no click is
        // reported.
        if (appInfo.getUrl() != null && appInfo.getUrl().length() > 1) {
            ActivityUtils.openUrl(adapter.activity, appInfo.getUrl());
            // The click is reported after the open is tried, even when no app could open the link.
            AdManager2.getInstance().reportAdClick(appInfo.getAdsId(), 1, false);
        }
    }
}
